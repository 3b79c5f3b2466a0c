package alw.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the phone does around the app in the tests: no app store, the looper, starting screens. */
public final class TestHost {
    /**
     * Only static helpers; never instantiated.
     */
    private TestHost() {
    }

    /** No app store is installed, so its billing service cannot be bound. */
    public static void noStore() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    }

    /** Lets background work finish and runs the main looper, moving the clock on by {@code millis}. */
    public static void settle(long millis) {
        // Moves the clock in 100 ms steps, so a remainder rounds up: settle(250) idles 300 ms, and
        // settle(0) skips the loop and only idles once at the current time.
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives threads off the main looper time to post their
                // results before the next step idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is already due at the final clock time without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void settle() {
        settle(1000);
    }

    /** Writes a value into the stand-in database, as the server's content. */
    public static void put(String path, Object value) {
        // setValue completes later, so the settle below lets the write land before a test reads it
        // or starts a screen.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        settle(100);
    }

    /** The value at {@code path} in the stand-in database (a map, String, Long, Boolean, Double), or null. */
    public static Object get(String path) {
        // One-element array so the anonymous listener can hand the value back out.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The single-value callback arrives on the main looper. If it has not come by this idle,
        // or onCancelled ran instead, the result stays null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Runs the next service the app started, as the system would, or returns null if none. */
    public static Service runNextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) return null;
        try {
            // Expects an explicit intent: the service class is taken from its component name.
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Created, then started once with flags 0 and start id 1.
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the app asked for, or null. */
    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would, and settles. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The shown text views under {@code root}, in view order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with all its children, and text views with empty text are left
        // out, so only what the user sees is listed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
