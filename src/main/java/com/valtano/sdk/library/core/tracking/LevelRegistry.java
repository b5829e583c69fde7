/*
 * Keeps one shared list of receivers, made on the first getInstance, in the order they were added.
 * Add accepts duplicates, and getReceivers hands back the list itself, so edits to it change the
 * registry.
 */
package com.valtano.sdk.library.core.tracking;

import com.valtano.sdk.library.core.session.LevelReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers that every level is handed to.
 */
public class LevelRegistry
{
	private static LevelRegistry instance;
	private final List<LevelReceiver> receivers = new ArrayList<>();

	public static LevelRegistry getInstance()
	{
		if (instance == null) {
			instance = new LevelRegistry();
		}
		return instance;
	}

	public void add(LevelReceiver receiver)
	{
		this.receivers.add(receiver);
	}

	public List<LevelReceiver> getReceivers()
	{
		return this.receivers;
	}
}
