/*
 * Records a completed purchase or subscription as an analytics button-hit event for the thanks
 * screen, then closes at once without setting a layout.
 */
package alw.phone.activities;

import alw.phone.helper.GoogleAnalyticsTracker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

/**
 * This activity come into play when the user successfully subscribes.
 * It reports the event to analytics and finishes.
 * 
 * 
 */
public class ActivitySubscriptionSuccessful extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.isTab)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// The launching intent must carry a subscription_type extra; the value alive is reported
		// as a Purchase, and any other value as a Subscription.
		if (getIntent().getStringExtra("subscription_type")
				.equals("alive")) {
			GoogleAnalyticsTracker.gaButtonHitEvent(
					((AlwApplication) getApplication()), "thanks screen",
					"", "Purchase");
		} else {
			GoogleAnalyticsTracker.gaButtonHitEvent(
					((AlwApplication) getApplication()), "thanks screen",
					"", "Subscription");
		}
		finish();

	}
}
