/*
 * Builds a ReceiverConfig from the given parts; it observes nothing until its start is called.
 */
package com.valtano.sdk.library.core.api;

import android.content.Context;
import android.os.Handler;

public class ReceiverFactory
{
	public ReceiverConfig create(Handler handler, Context context, SettingsSnapshot snapshot, LevelEventSource source)
	{
		return new ReceiverConfig(handler, context, snapshot, source);
	}
}
