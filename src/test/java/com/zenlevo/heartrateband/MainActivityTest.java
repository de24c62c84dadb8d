/*
 * Robolectric tests of MainActivity against the band stubs: SetUp resets the shared
 * BandClientManager and sends AsyncTask work to a paused executor, Start builds the activity and
 * runs its queued connect, and Send pushes one reading through whatever listener is registered.
 * Tests then read the status, rate, average and button views. RunTasks runs background tasks
 * before idling the main looper, so results posted back to the main thread are handled before
 * asserting.
 */
package com.zenlevo.heartrateband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandErrorType;
import com.microsoft.band.UserConsent;
import com.microsoft.band.sensors.HeartRateQuality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A singleton whose fields outlive each test, which is why SetUp resets every one of them.
     */
    private final BandClientManager _band = BandClientManager.getInstance();
    /**
     * Holds submitted tasks until runAll, so a test decides when connecting and disconnecting
     * happen.
     */
    private final PausedExecutorService _background = new PausedExecutorService();
    private ActivityController<MainActivity> _controller;
    private MainActivity _activity;

    @Before
    public void SetUp() {
        _band.paired = true;
        _band.connectError = null;
        _band.acceptsConsent = true;
        _band.heartRateConsent = UserConsent.NOT_SPECIFIED;
        _band.heartRateListener = null;
        ShadowPausedAsyncTask.overrideExecutor(_background);
    }

    private void Start() {
        _controller = Robolectric.buildActivity(MainActivity.class).setup();
        _activity = _controller.get();
        RunTasks();
    }

    private void RunTasks() {
        _background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void Send(int heartRate, HeartRateQuality quality) {
        _band.sendHeartRate(heartRate, quality);
        // Lets any main-thread work the reading caused run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String Text(int id) {
        return ((TextView) _activity.findViewById(id)).getText().toString();
    }

    private int Visibility(int id) {
        return _activity.findViewById(id).getVisibility();
    }

    @Test
    public void OpensWithDefaultsAndMenuStartsList() {
        Start();
        assertEquals(_activity.getString(R.string.default_heartrate), Text(R.id.textHeartRate));
        assertEquals(View.GONE, Visibility(R.id.buttonSave));
        // The ad view gets a background only from loadAd, so a non-null one shows an ad was
        // requested.
        assertNotNull(_activity.findViewById(R.id.ad_view).getBackground());
        assertNotEquals(0, _activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        shadowOf(_activity).clickMenuItem(R.id.action_list);
        assertEquals(ListActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ShowsLiveHeartRateWithAverage() {
        Start();
        Send(0, HeartRateQuality.ACQUIRING);
        assertEquals(_activity.getString(R.string.heartrate_acquiring), Text(R.id.textStatus));
        assertEquals(_activity.getString(R.string.default_heartrate), Text(R.id.textHeartRate));
        assertEquals(View.GONE, Visibility(R.id.buttonSave));

        Send(70, HeartRateQuality.LOCKED);
        Send(71, HeartRateQuality.LOCKED);
        Send(73, HeartRateQuality.LOCKED);
        assertEquals(_activity.getString(R.string.heartrate_locked), Text(R.id.textStatus));
        assertEquals("73", Text(R.id.textHeartRate));
        assertEquals(View.VISIBLE, Visibility(R.id.buttonSave));
        // The average of 70, 71 and 73 is 214 / 3 = 71.33, shown as 71.
        assertEquals("Average 71", Text(R.id.textAverage));

        // A reading of no known quality.
        Send(75, null);
        // A null quality takes MSBand's unknown branch, and the activity resets the rate and hides
        // Save.
        assertEquals(_activity.getString(R.string.heartrate_unknown), Text(R.id.textStatus));
        assertEquals(_activity.getString(R.string.default_heartrate), Text(R.id.textHeartRate));
        assertEquals(View.GONE, Visibility(R.id.buttonSave));
    }

    @Test
    public void ShowsEachErrorWithRetry() {
        // With no paired band, Connect returns false, which shows cannot_connect and the Retry
        // button.
        _band.paired = false;
        Start();
        assertEquals(_activity.getString(R.string.cannot_connect), Text(R.id.textStatus));
        assertEquals(View.VISIBLE, Visibility(R.id.buttonRetry));

        _band.paired = true;
        BandErrorType[] types = { BandErrorType.SERVICE_ERROR, BandErrorType.UNSUPPORTED_SDK_VERSION_ERROR,
                BandErrorType.TIMEOUT_ERROR, BandErrorType.PERMISSION_ERROR };
        // PERMISSION_ERROR raised while connecting is expected as unknown_error; only the declined
        // consent below gives permission_error.
        int[] messages = { R.string.service_error, R.string.unsupported_sdk, R.string.timeout_error, R.string.unknown_error };
        for (int i = 0; i < types.length; i++) {
            _band.connectError = types[i];
            Start();
            assertEquals(_activity.getString(messages[i]), Text(R.id.textStatus));
        }

        _band.connectError = null;
        // Declined consent makes MSBand report PERMISSION_ERROR, and no listener ever gets
        // registered.
        _band.acceptsConsent = false;
        Start();
        assertEquals(_activity.getString(R.string.permission_error), Text(R.id.textStatus));
        assertNull(_band.heartRateListener);
    }

    @Test
    public void RetryConnectsAgainWithConsentAlreadyGiven() {
        _band.paired = false;
        Start();
        _band.paired = true;
        _band.heartRateConsent = UserConsent.GRANTED;
        // Any new prompt would now be declined, so a shown 80 proves the already-granted path
        // registered the listener.
        _band.acceptsConsent = false;
        _activity.findViewById(R.id.buttonRetry).performClick();
        // Retry connects on a background task too, which RunTasks runs.
        RunTasks();
        Send(80, HeartRateQuality.LOCKED);
        assertEquals("80", Text(R.id.textHeartRate));
    }

    @Test
    public void WatchdogReconnectsWhenReadingsStop() {
        Start();
        Send(80, HeartRateQuality.LOCKED);
        _band.paired = false;
        // Two seconds without readings is not yet enough: the status stays locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RunTasks();
        assertEquals(_activity.getString(R.string.heartrate_locked), Text(R.id.textStatus));

        // By three seconds the activity has released the band and tried again; with no band paired
        // it shows cannot_connect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RunTasks();
        assertNull(_band.heartRateListener);
        assertEquals(_activity.getString(R.string.cannot_connect), Text(R.id.textStatus));
    }

    @Test
    public void PauseReleasesTheBand() {
        Start();
        Send(80, HeartRateQuality.LOCKED);
        _controller.pause();
        // Waits out the same three seconds and runs tasks so any release started by the pause
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RunTasks();
        assertNull(_band.heartRateListener);
    }

    @Test
    public void SaveAddsReadingWithRateAndAverage() {
        Start();
        Send(70, HeartRateQuality.LOCKED);
        Send(74, HeartRateQuality.LOCKED);
        _activity.findViewById(R.id.buttonSave).performClick();
        assertEquals("Reading saved", ShadowToast.getTextOfLatestToast());
        _activity.findViewById(R.id.buttonSave).performClick();

        ArrayList<HeartrateReading> readings = FileReader.ReadFile(_activity);
        assertEquals(2, readings.size());
        assertEquals(74, (int) readings.get(1).heartrate);
        // (70 + 74) / 2 = 72; index 1 is the second save, since the list is kept in saving order.
        assertEquals(72, (int) readings.get(1).average);
        assertNotNull(readings.get(1).date);
    }
}
