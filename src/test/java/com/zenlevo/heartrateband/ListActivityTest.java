/*
 * Robolectric tests of ListActivity: each writes readings with FileReader before opening the
 * activity, then checks that the list shows them newest first, that a row shows the date, rate and
 * average, and that deleting a row reaches the file when the activity pauses. The file itself
 * stays oldest first throughout.
 */
package com.zenlevo.heartrateband;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private ActivityController<ListActivity> _controller;

    /** Saves readings with rates 60, 61, ... in that order, each a minute after the one before. */
    private ArrayList<HeartrateReading> Save(int count) {
        ArrayList<HeartrateReading> readings = new ArrayList<HeartrateReading>();
        for (int i = 0; i < count; i++) {
            // For i = 2 this gives rate 62, a date two minutes after the epoch and 52, which the
            // row shows as Average 52.
            readings.add(new HeartrateReading(1, 60 + i, new Date(60000L * i), 50 + i));
        }
        FileReader.WriteFile(RuntimeEnvironment.getApplication(), readings);
        return readings;
    }

    private ListView Open() {
        // setup() runs the activity through create, start and resume, so it has read the file
        // before the list is inspected.
        _controller = Robolectric.buildActivity(ListActivity.class).setup();
        return (ListView) _controller.get().findViewById(R.id.listView);
    }

    private int RateAt(ListView list, int position) {
        return ((HeartrateReading) list.getAdapter().getItem(position)).heartrate;
    }

    @Test
    public void ListsNewestFirstOnEachVisit() {
        ArrayList<HeartrateReading> saved = Save(3);
        ListView list = Open();
        assertEquals(MainActivity.class.getName(), _controller.get().getParentActivityIntent().getComponent().getClassName());
        assertEquals(3, list.getAdapter().getCount());
        // Saved order 60, 61, 62 is shown reversed, so position 0 holds 62 and position 2 holds
        // 60.
        assertEquals(62, RateAt(list, 0));
        assertEquals(60, RateAt(list, 2));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals(saved.get(2).GetDate(), ((TextView) row.findViewById(R.id.reading_date)).getText().toString());
        assertEquals("62", ((TextView) row.findViewById(R.id.reading_heartrate)).getText().toString());
        assertEquals("Average 52", ((TextView) row.findViewById(R.id.reading_average)).getText().toString());

        _controller.pause().stop();
        list = Open();
        assertEquals(62, RateAt(list, 0));
        // The file still starts with 60, so the reversal is for display only.
        assertEquals(60, (int) FileReader.ReadFile(_controller.get()).get(0).heartrate);
    }

    @Test
    public void ListIsEmptyWithNothingSaved() {
        assertEquals(0, Open().getAdapter().getCount());
    }

    @Test
    public void DeleteIconRemovesReadingAndFileOnLeaving() {
        Save(3);
        ListView list = Open();
        ListAdapter adapter = list.getAdapter();
        // Shown order is 62, 61, 60; deleting position 1 removes 61 and leaves 60 at position 1.
        adapter.getView(1, null, list).findViewById(R.id.imageView2).performClick();
        assertEquals(2, adapter.getCount());
        assertEquals(60, RateAt(list, 1));

        // The file is expected to change on pause, still oldest first: 60 then 62.
        _controller.pause();
        ArrayList<HeartrateReading> stored = FileReader.ReadFile(_controller.get());
        assertEquals(2, stored.size());
        assertEquals(60, (int) stored.get(0).heartrate);
        assertEquals(62, (int) stored.get(1).heartrate);
    }
}
