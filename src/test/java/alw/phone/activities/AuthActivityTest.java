/*
 * Tests the sign-in screen the way a caller uses it. AuthActivity.start gets a bare host activity,
 * a callback that records answers, and a prompt flag. The queued intent is then run as a real
 * activity. With the prompt, the account chooser it starts for a result is answered through
 * receiveResult. That lets each test feed a chosen account or a cancellation, then read
 * preferences, broadcasts, the error dialog and the recorded answers.
 */
package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import alw.phone.TestHost;
import alw.phone.storage.AlwPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.lanvalin.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the sign-in called back to its caller with. */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Starting an activity here only queues its intent, so the sign-in screen is built from the
     * intent that start left on the host.
     */
    private AuthActivity open(boolean prompt) {
        AuthActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), answers::add, prompt);
        return TestHost.start(AuthActivity.class, nextActivity());
    }

    /** The chooser that the prompt opened answers with {@code data}. */
    private void answerChooser(AuthActivity auth, int result, Intent data) {
        // The screen must already have started the chooser for a result. Settling afterwards lets
        // the sign-in that follows the answer run to completion.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, result, data);
        settle();
    }

    /** Without the prompt: anonymous sign-in, the device's Google account kept as emailId, the caller told. */
    @Test
    public void signsInAnonymouslyAndKeepsTheDeviceAccount() {
        // A device account of the com.google type is what the screen is expected to copy into
        // emailId without prompting.
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        AuthActivity auth = open(false);

        assertTrue(AlwPreferences.readBoolean(app, "is_anonymous"));
        assertEquals("owner@example.com", AlwPreferences.readString(app, "emailId", ""));
        // Exactly one answer arrives. Without the prompt the callback receives the sign-in Task
        // itself, whose success is checked next.
        assertEquals(1, answers.size());
        assertTrue(((Task<?>) answers.get(0)).isSuccessful());
        assertTrue(auth.isFinishing());
    }

    /** With the prompt: the chosen account becomes the user, is saved with its photo and broadcast. */
    @Test
    public void promptSignsInTheChosenAccount() {
        AuthActivity auth = open(true);
        answerChooser(auth, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com").putExtra("photoUrl", "http://localhost/me.png"));

        assertEquals("me@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("me@example.com", AlwPreferences.readString(app, "registered_email", null));
        assertEquals("http://localhost/me.png", AlwPreferences.readString(app, "registered_photo_url", null));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "save_user_detail".equals(i.getAction())));
        // With the prompt, the single answer is a plain true rather than a Task.
        assertEquals(List.of(true), answers);
        assertTrue(auth.isFinishing());
    }

    /** Failure: a chooser answered with nothing shows the auth error; OK reports the error to the caller. */
    @Test
    public void chooserAnsweredWithNothingShowsTheAuthError() {
        // A user already exists before the chooser is cancelled with null data, yet the error
        // dialog must still appear.
        FirebaseAuth.getInstance().signInAnonymously();
        answerChooser(open(true), Activity.RESULT_CANCELED, null);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.auth_error_title), shadowOf(alert).getTitle().toString());
        assertEquals(app.getString(R.string.auth_error_msg), shadowOf(alert).getMessage().toString());
        // Pressing OK and settling delivers the failure message to the callback, and it becomes
        // the only answer recorded.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals(List.of("Google Sign In failed."), answers);
    }
}
