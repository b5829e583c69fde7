package com.valtano.sdk.library.core.api;

/**
 * Takes each new level, from 0 to 1.
 */
public interface LevelEventSource
{
	void setLevel(float level);
}
