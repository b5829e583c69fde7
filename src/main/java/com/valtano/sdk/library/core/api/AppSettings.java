/*
 * Hands out a fresh SettingsSnapshot on each call; snapshots hold no state of their own.
 */
package com.valtano.sdk.library.core.api;

public class AppSettings
{
	public SettingsSnapshot getSnapshot()
	{
		return new SettingsSnapshot();
	}
}
