/*
 * Holds one shared state, made on the first getInstance and starting at STOPPED. Start, pause and
 * stop each overwrite it from any state, and getState reads it.
 */
package com.valtano.sdk.library.core.processing;

/**
 * The processing that runs only while tracking is enabled.
 */
public class ActivityLevelManager
{
	public enum State { RUNNING, PAUSED, STOPPED }

	private static ActivityLevelManager instance;
	private State state = State.STOPPED;

	public static ActivityLevelManager getInstance()
	{
		if (instance == null) {
			instance = new ActivityLevelManager();
		}
		return instance;
	}

	public void start()
	{
		this.state = State.RUNNING;
	}

	public void pause()
	{
		this.state = State.PAUSED;
	}

	public void stop()
	{
		this.state = State.STOPPED;
	}

	public State getState()
	{
		return this.state;
	}
}
