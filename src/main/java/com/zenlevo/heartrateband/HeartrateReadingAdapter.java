/*
 * Binds saved readings to list rows, showing each reading's date, heart rate and average. A delete
 * icon on the row removes that reading. The adapter edits the same list object it was given, so a
 * deletion also changes the caller's list without any copying.
 */
package com.zenlevo.heartrateband;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HeartrateReadingAdapter extends ArrayAdapter<HeartrateReading> {

    private Activity _activity;
    private ArrayList<HeartrateReading> _readings;

    public HeartrateReadingAdapter(Context context, ArrayList<HeartrateReading> readings) {
        super(context, 0, readings);
        _activity = (Activity) context;
        _readings = readings;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HeartrateReading reading = getItem(position);

        // Rows are recycled, so a new row is inflated only when there is none to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listviewitem, parent, false);
        }
        TextView readingdate = (TextView) convertView.findViewById(R.id.reading_date);
        TextView readingheartrate = (TextView) convertView.findViewById(R.id.reading_heartrate);
        TextView readingaverage = (TextView) convertView.findViewById(R.id.reading_average);
        ImageView deleteicon = (ImageView) convertView.findViewById(R.id.imageView2);

        readingdate.setText(reading.GetDate());
        readingheartrate.setText(reading.heartrate.toString());
        readingaverage.setText(String.format(_activity.getString(R.string.default_average) +" %d", reading.average));
        deleteicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the reading from the shared list given to the constructor, and
                // ListActivity writes that list back to the file on pause, so the deletion is
                // kept. The position used is the one captured when this row was last bound.
                _readings.remove(_readings.get(position));
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
