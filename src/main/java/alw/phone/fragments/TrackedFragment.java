/*
 * Base fragment that reports a screen name to the tag manager, pairing an open event in onStart
 * with a close event in onStop. The GA_TAG_ constants are the screen names available to callers.
 * The name arrives only through the constructor, which is why the lint check for fragments without
 * a no-argument constructor is suppressed.
 */
package alw.phone.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alive.tagmanager.TagManagerUtils;

@SuppressLint("ValidFragment")
public class TrackedFragment extends Fragment {

    public static String GA_TAG_LEFT_COLOR_PAGE = "Left Color Page";
    public static String GA_TAG_RIGHT_COLOR_PAGE = "Right Color Page";

    public static String GA_TAG_THEME_SCREEN = "Homepage";

    public static String GA_TAG_WALLPAPERS_SCREEN = "Collection Screen";

    public static String GA_TAG_SPLASH_SCREEN = "Splash screen";

    public static String GA_TAG_PURCHASE_SCREEN = "Payment screen";

    public static String GA_TAG_EMAIL_CHOOSER_SCREEN = "account selection screen";

    String mTitleRes;

    /**
     * Despite its suffix, mTitleRes holds the screen name text itself, passed unchanged to both
     * events.
     */
    public TrackedFragment(String titleRes) {
        this.mTitleRes = titleRes;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        TagManagerUtils.pushOpenScreenEvent(getActivity().getBaseContext(), mTitleRes);
    }

    @Override
    public void onStop() {
        super.onStop();
        TagManagerUtils.pushCloseScreenEvent(getActivity().getBaseContext(), mTitleRes);
    }
}
