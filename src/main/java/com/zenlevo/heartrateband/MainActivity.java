/*
 * Shows the live heart rate from the band. A background task connects and registers listeners, and
 * those listeners update the screen through UIManager. Recent locked readings are kept in a queue
 * whose mean is shown as the average. A watchdog timer restarts whenever the rate changes, and if
 * it runs out the band connection is closed and opened again. The Save button appends the latest
 * rate and average to the stored readings file, and the menu opens the saved-readings list.
 */
package com.zenlevo.heartrateband;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zenlevo.msbandlib.ErrorListener;
import com.zenlevo.msbandlib.HeartRateListener;
import com.zenlevo.msbandlib.MSBand;
import com.microsoft.band.BandException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class MainActivity extends Activity {

    private UIManager _uimanager = new UIManager(this);
    private MSBand _msband = new MSBand(this);
    /**
     * Recent locked heart rates, oldest first. onHeartRateLocked caps it at 59 entries, and its
     * mean is both displayed and saved.
     */
    private Queue<Integer> _heartrates = new LinkedList<Integer>();
    /**
     * Last locked rate, which Save records; it is not reset when the display falls back to the
     * default.
     */
    private int _currentHeartrate = 0;

    /**
     * Watchdog lasting 3 s whose ticks are ignored. Each heart rate change restarts it, so it
     * finishes only after 3 s with no change, and then it reconnects.
     */
    private CountDownTimer _timer = new CountDownTimer(3000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            // Disconnects and then connects again, the same pair of tasks the Retry button runs.
            new DisconnectAppTask().execute();
            new ConnectAppTask().execute();
        }
    };

    private class ConnectAppTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failed connect reports the error, which also shows Retry, and returns without
                // registering any listeners.
                if (!_msband.Connect()) {
                    _uimanager.ShowError(R.string.cannot_connect);
                    return null;
                }
                // The first listener turns band errors during streaming into a status message, and
                // the second receives heart rate events. These callbacks touch views only through
                // UIManager, which posts the work to the UI thread.
                _msband.AddHeartRateListener(new ErrorListener() {
                                                 @Override
                                                 public void onHandle(BandException ex) {
                                                     switch (ex.getErrorType()) {
                                                         case PERMISSION_ERROR:
                                                             _uimanager.ShowError(R.string.permission_error);
                                                             break;
                                                         default:
                                                             _uimanager.ShowError(R.string.unknown_error);
                                                             break;
                                                     }
                                                 }
                                             },
                        new HeartRateListener() {
                            @Override
                            public void onHeartRateAcquiring() {
                                _uimanager.DisplayStatus(R.string.heartrate_acquiring);
                                _uimanager.DisplayHeartRate(0);
                            }

                            @Override
                            public void onHeartRateLocked(int heartRate) {
                                _uimanager.DisplayStatus(R.string.heartrate_locked);
                                _uimanager.DisplayHeartRate(heartRate);
                                _currentHeartrate = heartRate;
                                // The value is added before trimming, so the new rate always
                                // counts toward the average.
                                _heartrates.add(heartRate);

                                try {
                                    // Keeps at most 59 values: the 60th add makes the size 60,
                                    // which drops the oldest and leaves 59.
                                    if (_heartrates.size() >= 60) _heartrates.remove();
                                } catch (NoSuchElementException e) {
                                }

                                _uimanager.DisplayAverageHeartRate(_heartrates);
                            }

                            @Override
                            public void onHeartRateUnknown() {
                                _uimanager.DisplayStatus(R.string.heartrate_unknown);
                                _uimanager.DisplayHeartRate(0);
                            }

                            // Restarting the watchdog on every change is what stops it from
                            // finishing while data is still arriving.
                            @Override
                            public void onHeartRateChanged() {
                                _timer.cancel();
                                _timer.start();
                            }
                        });

            } catch (BandException ex) {
                ex.printStackTrace();
                // Errors raised while connecting map to a specific message, and any other error
                // type gets the generic one.
                switch (ex.getErrorType()) {
                    case SERVICE_ERROR:
                        _uimanager.ShowError(R.string.service_error);
                        break;
                    case UNSUPPORTED_SDK_VERSION_ERROR:
                        _uimanager.ShowError(R.string.unsupported_sdk);
                        break;
                    case TIMEOUT_ERROR:
                        _uimanager.ShowError(R.string.timeout_error);
                        break;
                    default:
                        _uimanager.ShowError(R.string.unknown_error);
                        break;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                _uimanager.ShowError(R.string.unknown_error);
            }

            return null;
        }
    }

    private class DisconnectAppTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (_msband != null) {
                _msband.Disconnect();
            }
            // Passing 0 resets the display to the default text and hides Save.
            _uimanager.DisplayHeartRate(0);
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_list) {
            Intent intent = new Intent(this, ListActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout must be set before Initialize and InitializeMain look up views in it. The
        // buttons used below exist only after InitializeMain has run.
        setContentView(R.layout.activity_main);

        _uimanager.Initialize();

        _uimanager.InitializeMain();

        _uimanager.buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DisconnectAppTask().execute();
                new ConnectAppTask().execute();
            }
        });
        _uimanager.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the whole file, appends one reading and writes everything back, so earlier
                // readings are kept. Every new reading gets id 1.
                ArrayList<HeartrateReading> readings = FileReader.ReadFile(MainActivity.this);
                Calendar c = Calendar.getInstance();
                readings.add(new HeartrateReading(1, _currentHeartrate, c.getTime(), _uimanager.CalculateAverageHeartRate(_heartrates)));
                FileReader.WriteFile(MainActivity.this, readings);
                Toast.makeText(getApplicationContext(), "Reading saved", Toast.LENGTH_SHORT).show();
            }
        });

        // Each resume starts a fresh connection, matching the disconnect in onPause.
        new ConnectAppTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled first so the watchdog cannot start a reconnect after the screen
        // is left.
        _timer.cancel();
        new DisconnectAppTask().execute();
    }
}
