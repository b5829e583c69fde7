package com.valtano.sdk.library.core.session;

import com.valtano.sdk.library.core.api.LevelEventSource;

/**
 * A caller's end of the tracking: the tracker hands each level to its publisher.
 */
public class LevelReceiver
{
	private final LevelEventSource levelPublisher;

	public LevelReceiver(LevelEventSource levelPublisher)
	{
		this.levelPublisher = levelPublisher;
	}

	public LevelEventSource getLevelPublisher()
	{
		return this.levelPublisher;
	}
}
