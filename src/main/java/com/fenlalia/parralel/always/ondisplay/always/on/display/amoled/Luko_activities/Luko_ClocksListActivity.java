/*
 * Shows a list of clock styles and stores the tapped row as the clock style after the user
 * confirms. onCreate binds the ListView to a ClockListAdapter and sends each item click to
 * confirmSelection. In the confirm dialog, YES writes the position through BlockerPreferences and
 * closes the screen. NO only cancels the dialog, so the stored style stays as it was.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.ClockListAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class Luko_ClocksListActivity extends AppCompatActivity {
    ListView clocksList;
    ClockListAdapter clocksAdapter;
    BlockerPreferences prefs;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.luko_activity_clocks_list);
        this.clocksList = (ListView) findViewById( R.id.lv_clocks);
        this.prefs = new BlockerPreferences(this);
        this.clocksAdapter = new ClockListAdapter(this, 23);
        this.clocksList.setAdapter(this.clocksAdapter);
        this.clocksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Luko_ClocksListActivity.this.confirmSelection(position);
            }
        });
    }

    /**
     * position is the raw list index from the click, and it is captured as final so the YES
     * listener can read it after the dialog opens. For example, tapping the third row stores 2.
     * The dialog itself saves nothing until YES is pressed.
     */
    public void confirmSelection(final int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Confirm selection...");
        builder.setMessage("Are you sure you want select this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                Luko_ClocksListActivity.this.prefs.setClockStyle(position);
                // finish runs right after the write, so the caller sees the new style once this
                // screen has closed.
                Luko_ClocksListActivity.this.finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }
}
