/*
 * Lets the user choose a GPU type setting by tapping one of two live demo previews. Each tap opens
 * a confirmation dialog. Confirming stores GPU_SETTING as true, records the choice through
 * setGPUType (true for the first preview, false for the second) and closes the screen. Declining
 * closes the screen only when it was opened with the fromGPU extra set; on a first-time choice the
 * user stays until one is confirmed. The back key does not reach Activity's own handling.
 */
package alw.phone.activities;

import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.utils.PreferenceHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalin.free.R;

public class GPUSelectionScreen extends Activity {
    LinearLayout llVideoFirst;
    LinearLayout llVideoSecond;
    TextView txtLebel;
    private MySurfaceViewDemoVideo videoFirst;
    private MySurfaceViewDemoVideo2 videoSecond;
    /**
     * True when launched to change an existing choice; it decides whether the dialog's back button
     * leaves the screen.
     */
    boolean    fromGPUChange=false;
    boolean firstTyme=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.isTab))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_selectionscreen);

        Bundle bundle = getIntent().getExtras();

        // A missing bundle or key means a first-time selection.
        if (bundle != null && bundle.containsKey("fromGPU")) {
            fromGPUChange=bundle.getBoolean("fromGPU");
        } else {
            fromGPUChange=false;
        }

        llVideoFirst = (LinearLayout) findViewById(R.id.llViewFirst);
        llVideoSecond = (LinearLayout) findViewById(R.id.llViewSecond);

        txtLebel = (TextView) findViewById(R.id.txtLebel);
        Typeface typefaceThin = Typeface.createFromAsset(getResources().getAssets(), "roboto_thin.ttf");
        txtLebel.setTypeface(typefaceThin);

        // Both previews are built in code with a null attribute set and placed into the layout's
        // two containers.
        videoFirst = new MySurfaceViewDemoVideo(this, null);
        videoSecond = new MySurfaceViewDemoVideo2(this, null);
        llVideoFirst.addView(videoFirst);
        llVideoSecond.addView(videoSecond);
        llVideoFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog alert=new AlertDialog.Builder(new ContextThemeWrapper(GPUSelectionScreen.this, android.R.style.Theme_DeviceDefault_Light))
                        .setMessage(getString(R.string.gpu_confirmation_dialog_msg))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // GPU_SETTING records only that a choice was made; which preview
                                // was chosen is the boolean passed to setGPUType below.
                                PreferenceHandler.writeBoolean(GPUSelectionScreen.this, "GPU_SETTING", true);
                                getSharedPreferences(
                                        "videowallpapersettings", MODE_PRIVATE);

                                MultiProcessPreferencesHelper.setGPUType(GPUSelectionScreen.this, true);

                                dialogInterface.dismiss();
                                finish();

                            }
                        }).setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // On a first-time selection the dialog just closes and the screen
                                // stays open.
                                if(fromGPUChange)
                                finish();
                            }
                        }).create();

                alert.show();

            }
        });
        llVideoSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog alert=new AlertDialog.Builder(new ContextThemeWrapper(GPUSelectionScreen.this, android.R.style.Theme_DeviceDefault_Light))
                        .setMessage(getString(R.string.gpu_confirmation_dialog_msg))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PreferenceHandler.writeBoolean(GPUSelectionScreen.this, "GPU_SETTING", true);
                                getSharedPreferences(
                                        "videowallpapersettings", MODE_PRIVATE);

                                // Same flow as the first preview, but stores false as the GPU
                                // type.
                                MultiProcessPreferencesHelper.setGPUType(GPUSelectionScreen.this, false);

                                dialogInterface.dismiss();
                                finish();

                            }
                        }).setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(fromGPUChange)
                                finish();
                            }
                        }).create();

                alert.show();


            }
        });

    }


    @Override
    protected void onResume() {
        // Draws one frame in each preview every time the screen returns to the foreground.
        videoFirst.drawFrame();
        videoSecond.drawFrame();

        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the tracking that Activity.onKeyDown starts
        // for the back key. Its onKeyUp needs that tracking before calling onBackPressed, so Back
        // does not close this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
