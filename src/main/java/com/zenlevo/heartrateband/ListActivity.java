package com.zenlevo.heartrateband;

import android.app.Activity;

import java.util.Collections;

/**
 * Shows saved readings. Edits made in the list are written back when the activity pauses.
 */
public class ListActivity extends Activity {
    private UIManager _uimanager = new UIManager(this);

    @Override
    protected void onResume() {
        super.onResume();

        setContentView(R.layout.activity_list);

        _uimanager.heartrate_readings = FileReader.ReadFile(this);
        // Saving appends to the end of the list, so reversing puts the newest reading first.
        Collections.reverse(_uimanager.heartrate_readings);

        _uimanager.Initialize();

        _uimanager.InitializeList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter deletes from this same list, so its deletions are persisted here.
        // Reversed back first, so the file keeps the order in which readings were saved.
        Collections.reverse(_uimanager.heartrate_readings);
        FileReader.WriteFile(this, _uimanager.heartrate_readings);

    }
}
