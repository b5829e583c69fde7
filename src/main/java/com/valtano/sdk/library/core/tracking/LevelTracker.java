/*
 * Keeps a float level and pushes each change to every receiver in LevelRegistry, while tying
 * together the receiver, SettingsSource and ActivityLevelManager lifecycles. register must run
 * before start or stop, because only register creates the receiver those methods use. Settings
 * callbacks arrive through setEnabled, which starts or pauses the level manager.
 */
package com.valtano.sdk.library.core.tracking;

import android.content.Context;
import android.os.Handler;

import com.valtano.sdk.library.core.api.AppSettings;
import com.valtano.sdk.library.core.api.LevelEventSource;
import com.valtano.sdk.library.core.api.ReceiverConfig;
import com.valtano.sdk.library.core.api.ReceiverFactory;
import com.valtano.sdk.library.core.api.SettingsSnapshot;
import com.valtano.sdk.library.core.session.LevelReceiver;
import com.valtano.sdk.library.core.processing.ActivityLevelManager;

public class LevelTracker implements LevelEventSource, SettingsSource.SettingsListener
{
	private static LevelTracker instance;
	private final ReceiverFactory receiverFactory;
	private ReceiverConfig receiver;
	private LevelRegistry registry;
	private final AppSettings settings;

	public LevelTracker(ReceiverFactory receiverFactory, AppSettings settings)
	{
		this.receiverFactory = receiverFactory;
		this.settings = settings;
	}

	/**
	 * Created lazily on the first call, with a default factory and default settings.
	 */
	public static LevelTracker getInstance()
	{
		if (instance == null) {
			instance = new LevelTracker(new ReceiverFactory(), new AppSettings());
		}
		return instance;
	}

	private LevelRegistry getRegistry()
	{
		if (this.registry == null) {
			this.registry = LevelRegistry.getInstance();
		}
		return this.registry;
	}

	private float level = 0f;

	// Stores the new level and forwards it to every registered receiver.
	@Override
	public void setLevel(float newLevel) {
		this.level = newLevel;
		for (LevelReceiver levelReceiver : getRegistry().getReceivers()) {
			levelReceiver.getLevelPublisher().setLevel(newLevel);
		}
	}

	public void register(Context context)
	{
		SettingsSnapshot settingsSnapshot = this.settings.getSnapshot();
		// The no-argument Handler binds to the calling thread's Looper, so register should run on
		// a thread that has one.
		this.receiver =this.receiverFactory.create(new Handler(), context, settingsSnapshot, this);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		if (enabled) {
			ActivityLevelManager.getInstance().start();
		} else {
			ActivityLevelManager.getInstance().pause();
		}
	}

	public void start()
	{
		// The listener is attached before start so that callbacks raised while starting reach
		// setEnabled.
		SettingsSource.getInstance().setListener(this);
		SettingsSource.getInstance().start();
		// The manager starts now only if the source is already active; otherwise a later
		// setEnabled(true) starts it.
		if (SettingsSource.getInstance().isActive()) {
			ActivityLevelManager.getInstance().start();
		}
		this.receiver.start();
	}

	public void stop()
	{
		ActivityLevelManager.getInstance().stop();
		SettingsSource.getInstance().stop();
		this.receiver.stop();
	}

	public float getLevel() {
		return this.level;
	}
}
