package com.valtano.sdk.library.core.api;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads the level from the device: the media stream's volume over its maximum, from 0 to 1.
 */
public class SettingsSnapshot
{
	public float getLevel(Context context)
	{
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
