/*
 * Holds the views of one activity and updates them for either the heart rate screen or the
 * saved-readings list. Initialize must follow setContentView. After that, InitializeMain or
 * InitializeList looks up the views for that screen. The status and heart rate methods use fields
 * set by InitializeMain, so they need it to have run first. They post their work through
 * runOnUiThread, so background tasks and band listeners can call them.
 */
package com.zenlevo.heartrateband;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;

public class UIManager {

    private Activity _activity;

    private TextView textAverage;
    private TextView textHeartrate;
    private TextView textStatus;
    public Button buttonRetry;
    public Button buttonSave;
    private ListView listview;
    /**
     * Filled by the list screen and handed to the adapter, which deletes from this same object.
     */
    public ArrayList<HeartrateReading> heartrate_readings = new ArrayList<HeartrateReading>();

    // Ad view taken from the layout.
    private PublisherAdView mAdView;

    public UIManager(Activity activity) {

        _activity = activity;
    }

    public void Initialize() {
        // Keeps the screen on while this activity is showing.
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Load an ad into the ad view.
        mAdView = (PublisherAdView) _activity.findViewById(R.id.ad_view);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void InitializeMain() {
        textAverage = (TextView) _activity.findViewById(R.id.textAverage);
        textHeartrate = (TextView) _activity.findViewById(R.id.textHeartRate);
        textStatus = (TextView) _activity.findViewById(R.id.textStatus);
        buttonRetry = (Button) _activity.findViewById(R.id.buttonRetry);
        buttonSave = (Button) _activity.findViewById(R.id.buttonSave);
    }

    public void InitializeList() {
        _activity.getActionBar().setDisplayHomeAsUpEnabled(true);
        listview = (ListView) _activity.findViewById(R.id.listView);

        // The adapter works on heartrate_readings itself, so the list must be assigned before this
        // call.
        HeartrateReadingAdapter adapter = new HeartrateReadingAdapter(_activity, heartrate_readings);
        listview.setAdapter(adapter);
    }

    public void ShowError(final int message) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textStatus.setText(_activity.getString(message));
                // Every error also shows Retry, so the user can reconnect from the error state.
                buttonRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    public void DisplayStatus(final int message) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textStatus.setText(_activity.getString(message));
            }
        });
    }

    public void DisplayHeartRate(final int heartrate) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value of 0 means there is no reading: the default text is shown and Save is
                // hidden, so Save is offered only when a real rate is present.
                if (heartrate == 0) {
                    textHeartrate.setText(_activity.getString(R.string.default_heartrate));
                    buttonSave.setVisibility(View.GONE);
                } else {
                    textHeartrate.setText(String.format("%d", heartrate));
                    buttonSave.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public int CalculateAverageHeartRate(Queue<Integer> heartrates) {
        // This default is returned when the queue is empty or when anything in the loop throws.
        int average = 70;
        try {
            // The sum is taken from a copy. Removing through the iterator empties only the copy,
            // so the queue keeps its values and its size remains a valid divisor.
            ArrayList<Integer> arrlist = new ArrayList<Integer>(heartrates);

            if(heartrates.size() >= 1)
            {
                int total=0;
                for(Iterator<Integer> itr = arrlist.iterator(); itr.hasNext(); )
                {
                    total+=itr.next();
                    itr.remove();
                }

                // Integer division truncates: for example, 60, 70 and 81 sum to 211, and 211/3
                // gives 70.
                average = total/heartrates.size();
            }
        } catch (Exception ex) {
        }

        return average;
    }

    public void DisplayAverageHeartRate(Queue<Integer> heartrates) {
        // The average is computed on the calling thread before posting, so the queue is read there
        // and not on the UI thread.
        final int averageHeartRate = CalculateAverageHeartRate(heartrates);

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textAverage.setText(String.format(_activity.getString(R.string.default_average) + " %d", averageHeartRate));
            }
        });
    }
}
