package com.valtano.sdk.library.core.tracking;

/**
 * Whether tracking is active, as the library's caller sets it; while started, each change is told
 * to the listener.
 */
public class SettingsSource
{
	public interface SettingsListener
	{
		void setEnabled(boolean enabled);
	}

	private static SettingsSource instance;
	private SettingsListener listener;
	private boolean started;
	private boolean active;

	public static SettingsSource getInstance()
	{
		if (instance == null) {
			instance = new SettingsSource();
		}
		return instance;
	}

	public void setListener(SettingsListener listener)
	{
		this.listener = listener;
	}

	public void start()
	{
		this.started = true;
	}

	public void stop()
	{
		this.started = false;
	}

	public boolean isActive()
	{
		return this.active;
	}

	public void setActive(boolean active)
	{
		if (this.active == active) {
			return;
		}
		this.active = active;
		if (this.started && this.listener != null) {
			this.listener.setEnabled(active);
		}
	}
}
