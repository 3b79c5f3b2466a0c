/*
 * Lets the user set the wallpaper shuffle interval with minute, hour and day pickers, or toggle a
 * random interval. onCreate restores saved values from default SharedPreferences into fields, and
 * resetTimer loads them into the pickers. The Go and Random buttons both call saveSettings, which
 * turns the picker values into milliseconds, or picks a random interval, stores it and finishes.
 * Close finishes without saving.
 */
package alw.phone.activities;

import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.log.Logger;
import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.custom.numberpicker.NumberPicker;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ShuffleSettingActivity extends Activity implements NumberPicker.OnValueChangeListener {

    final String TAG=getClass().getSimpleName();

    private boolean isRandomShuffleTimeOn;
    @InjectView(R.id.imageViewClose)
    ImageView imageViewClose;
    @InjectView(R.id.btnRandom)
    Button btnRandom;
    @InjectView(R.id.btnGo)
    Button btnGo;
    @InjectView(R.id.minutesPicker)
    NumberPicker minutesPicker;
    @InjectView(R.id.hoursPicker)
    NumberPicker hoursPicker;
    @InjectView(R.id.daysPicker)
    NumberPicker daysPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.isTab)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_shuffle_settings);
        ButterKnife.inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On first run these default to off and zero.
        isRandomShuffleTimeOn = preferences.getBoolean("isRandomShuffleTimeOn", false);
        minutes = preferences.getInt("minutes", 0);
        hours = preferences.getInt("hours", 0);
        days = preferences.getInt("days", 0);
        btnRandom.setPressed(isRandomShuffleTimeOn);
        resetTimer();
        GoogleAnalyticsTracker.gaScreenView((AlwApplication) getApplication(),"Shuffle settings");
    }

    /**
     * Ranges are set before values so each saved value lies within its picker's bounds: minutes
     * 0–59, hours 0–23, days 0–99.
     */
    private void resetTimer() {
        minutesPicker.setMaxValue(59);
        minutesPicker.setMinValue(0);
        minutesPicker.setValue(minutes);
        minutesPicker.setFocusable(true);
        minutesPicker.setFocusableInTouchMode(true);

        hoursPicker.setMaxValue(23);
        hoursPicker.setMinValue(0);
        hoursPicker.setValue(hours);
        hoursPicker.setFocusable(true);
        hoursPicker.setFocusableInTouchMode(true);

        daysPicker.setMaxValue(99);
        daysPicker.setMinValue(0);
        daysPicker.setValue(days);
        daysPicker.setFocusable(true);
        daysPicker.setFocusableInTouchMode(true);

        minutesPicker.setOnValueChangedListener(this);
        hoursPicker.setOnValueChangedListener(this);
        daysPicker.setOnValueChangedListener(this);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShuffleSettingActivity.class));
    }

    private long shuffleafter;
    private int minutes;
    private int hours;
    private int days;
    /**
     * Seven days, or 604,800,000 ms, is the upper bound for random intervals.
     */
    private final long randomShuffleTimeRange = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    SharedPreferences preferences;

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker.getId() == R.id.minutesPicker) {
            minutes = newVal;
        }
        if (picker.getId() == R.id.hoursPicker) {
            hours = newVal;
        }
        if (picker.getId() == R.id.daysPicker) {
            days = newVal;
        }
    }

    @OnClick(R.id.imageViewClose)
    public void onCloseButtonClick() {
        CommonUtils.animateMe(imageViewClose);
        finish();
    }

    @OnClick(R.id.btnRandom)
    public void onRandomButtonClick() {
        // The toggle is saved at once, so pressing Random also stores the current picker values
        // and closes.
        isRandomShuffleTimeOn = !isRandomShuffleTimeOn;
        btnRandom.setPressed(isRandomShuffleTimeOn);
        saveSettings();
        finish();
    }

    @OnClick(R.id.btnGo)
    public void onGoButtonClick() {
        saveSettings();
        finish();
    }

    private void saveSettings() {
        minutes = minutesPicker.getValue();
        hours = hoursPicker.getValue();
        days = daysPicker.getValue();

        long minutesInMillis = TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES);
        long hoursInMillis = TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS);
        long daysInMillis = TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS);

        // For example, 30 min, 2 h and 1 day give 1,800,000 + 7,200,000 + 86,400,000 = 95,400,000
        // ms; all zeros give 0.
        shuffleafter = minutesInMillis + hoursInMillis + daysInMillis;

        if (isRandomShuffleTimeOn) {
            long minimum = 5000L, maximum = randomShuffleTimeRange;
            // Get a random value between minimum (inclusive) and maximum (exclusive)
            Random random = new Random();
            // nextDouble is in [0, 1), so the result is in [5,000, 604,800,000) ms; 0.5 gives
            // 302,402,500.
            long number = minimum + (long) (random.nextDouble() * (maximum - minimum));
            shuffleafter = number;
        }
        Logger.d(TAG,"shuffleafter  "+shuffleafter);
        // Each value is committed in its own edit. The interval goes both to default preferences
        // and to MultiProcessPreferencesHelper, and the picker values are kept even in random mode
        // so the next opening restores them.
        preferences.edit().putBoolean("isRandomShuffleTimeOn", isRandomShuffleTimeOn).commit();
        preferences.edit().putLong("shuffleafter", shuffleafter).commit();
        MultiProcessPreferencesHelper.setShuffleAfter(this, shuffleafter);
        preferences.edit().putInt("minutes", minutes).commit();
        preferences.edit().putInt("hours", hours).commit();
        preferences.edit().putInt("days", days).commit();
    }

}
