/*
 * Turns system-settings changes into levels. Between start and stop, every change runs onChange,
 * which reads the snapshot's level and passes on only a new one.
 */
package com.valtano.sdk.library.core.api;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system settings, where the volumes are kept, and hands the source each new level.
 */
public class ReceiverConfig extends ContentObserver
{
	private final Context context;
	private final SettingsSnapshot snapshot;
	private final LevelEventSource source;
	/**
	 * -1 lies outside the 0-to-1 range of levels, so the first onChange always passes its level
	 * on.
	 */
	private float lastLevel = -1f;

	public ReceiverConfig(Handler handler, Context context, SettingsSnapshot snapshot, LevelEventSource source)
	{
		super(handler);
		this.context = context;
		this.snapshot = snapshot;
		this.source = source;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		float level = this.snapshot.getLevel(this.context);
		if (level != this.lastLevel) {
			this.lastLevel = level;
			this.source.setLevel(level);
		}
	}

	public void start()
	{
		// Passing true also reports changes under each setting's own URI, such as a single volume.
		this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
	}

	public void stop()
	{
		this.context.getContentResolver().unregisterContentObserver(this);
	}
}
