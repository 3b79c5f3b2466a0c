/*
 * Builds the settings list in code, with no layout resource: a vertical LinearLayout holds two
 * tappable TextViews made by entry(), each wired to an anonymous click listener that starts the
 * matching screen.
 */
package alw.phone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings screen opened from the drawer. Its first entry changes the GPU choice: the selection
 * screen is started with "fromGPU", so its back button returns here. Its second entry changes the
 * shuffle interval.
 */
public class ActivitySettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        entries.addView(entry("Change GPU setting", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySettings.this, GPUSelectionScreen.class);
                intent.putExtra("fromGPU", true);
                startActivity(intent);
            }
        }));
        entries.addView(entry("Change shuffle setting", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shuffle screen is opened through its own static start method rather than
                // through an Intent built here.
                ShuffleSettingActivity.start(ActivitySettings.this);
            }
        }));
        // Full width, and only as tall as the two entries.
        setContentView(entries, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView entry(String text, View.OnClickListener listener) {
        // 16 dp converted to pixels, for example 32 px at density 2.0, applied on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView entry = new TextView(this);
        entry.setText(text);
        // setTextSize(float) takes scaled pixels, so the text follows the user's font size
        // setting.
        entry.setTextSize(18);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(listener);
        return entry;
    }
}
