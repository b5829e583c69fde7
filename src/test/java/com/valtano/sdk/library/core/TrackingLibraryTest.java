/*
 * Drives the tracking singletons under Robolectric. A media-volume change must reach the tracker
 * and a registered receiver only while the tracker is started. SettingsSource's active flag must
 * move ActivityLevelManager between its states. A JsonTask must work on the given executor and
 * report on the main thread.
 */
package com.valtano.sdk.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.valtano.sdk.library.core.processing.ActivityLevelManager;
import com.valtano.sdk.library.core.processing.ActivityLevelManager.State;
import com.valtano.sdk.library.core.processing.task.JsonTask;
import com.valtano.sdk.library.core.session.LevelReceiver;
import com.valtano.sdk.library.core.tracking.LevelRegistry;
import com.valtano.sdk.library.core.tracking.LevelTracker;
import com.valtano.sdk.library.core.tracking.SettingsSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LevelTracker tracker = LevelTracker.getInstance();

    /**
     * The singletons are static and can keep state into the next test. Because setActive ignores a
     * value equal to the current one, a source left active would make a later setActive(true)
     * change nothing.
     */
    @After
    public void leaveTrackingStopped() {
        tracker.stop();
        SettingsSource.getInstance().setActive(false);
    }

    private void setMusicVolume(AudioManager audio, int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // volume_music lies under Settings.System.CONTENT_URI, so an observer registered there
        // with descendants, as ReceiverConfig.start does, is told; idling then runs what was
        // posted to the main looper.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeChangesReachTheTrackerAndItsReceiversUntilStopped() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // -1 is no level, so any other value here was written by the receiver.
        float[] received = {-1f};
        LevelRegistry.getInstance().add(new LevelReceiver(level -> received[0] = level));
        tracker.register(app);
        tracker.start();

        setMusicVolume(audio, 3);
        // SettingsSnapshot divides the volume as a float by the maximum, the same sum as 3f / max,
        // so the delta can be 0. With a maximum of 15, both values are 0.2.
        assertEquals(3f / max, tracker.getLevel(), 0f);
        assertEquals(3f / max, received[0], 0f);

        tracker.stop();
        // The maximum would give 1 if it were passed on, so the unchanged 3 / max shows that
        // nothing arrives after stop.
        setMusicVolume(audio, max);
        assertEquals(3f / max, tracker.getLevel(), 0f);
        assertEquals(3f / max, received[0], 0f);
    }

    @Test
    public void settingsSourceEnablesTheManagerWhileStarted() {
        SettingsSource source = SettingsSource.getInstance();
        ActivityLevelManager manager = ActivityLevelManager.getInstance();
        tracker.register(app);
        tracker.start();
        source.setActive(true);
        assertEquals(State.RUNNING, manager.getState());
        source.setActive(false);
        assertEquals(State.PAUSED, manager.getState());

        // While stopped, the switch to active must leave the manager STOPPED; starting again must
        // then bring it to RUNNING.
        tracker.stop();
        source.setActive(true);
        assertEquals(State.STOPPED, manager.getState());
        tracker.start();
        assertEquals(State.RUNNING, manager.getState());
    }

    @Test
    public void jsonTaskWorksOnTheExecutorAndReportsOnTheMainThread() throws InterruptedException {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        Thread[] threads = new Thread[2];
        JsonTask[] delivered = new JsonTask[1];
        JsonTask task = new JsonTask(null) {
            @Override
            protected Object doInBackground(Object[] params) {
                threads[0] = Thread.currentThread();
                return "{}";
            }
        };
        task.setListener(done -> {
            threads[1] = Thread.currentThread();
            delivered[0] = done;
        });
        task.executeOn(executor);
        // Waits up to 5 seconds for the background work to finish; idling afterwards runs the
        // result posted to the main looper.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(task, delivered[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        assertNotEquals(threads[1], threads[0]);
    }
}
