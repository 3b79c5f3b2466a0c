package alw.phone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Settings screen opened from the drawer. Its one entry changes the GPU choice: the selection
 * screen is started with "fromGPU", so its back button returns here.
 */
public class ActivitySettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView gpuSetting = new TextView(this);
        gpuSetting.setText("Change GPU setting");
        gpuSetting.setTextSize(18);
        gpuSetting.setPadding(padding, padding, padding, padding);
        gpuSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySettings.this, GPUSelectionScreen.class);
                intent.putExtra("fromGPU", true);
                startActivity(intent);
            }
        });
        setContentView(gpuSetting, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
