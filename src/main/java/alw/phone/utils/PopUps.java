/*
 * Shows short messages to the user. Most methods show AppMsg banners attached to an Activity;
 * others use a plain Toast, a Toast with a custom layout, or a two-button AlertDialog. The toast
 * helper and noConnection both route to the alert-style banner whenever an Activity is available.
 */
package alw.phone.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lanvalin.free.R;
import com.devspark.appmsg.AppMsg;

public class PopUps {


    @SuppressLint("ShowToast")
    public static void toast(Context context, String message, int duration) {
        // When the context is an Activity, duration is ignored and the message appears as an
        // AppMsg alert. Any other context gets a standard Toast with the given duration.
        if (context instanceof Activity) {
            showAppMsgAlert((Activity) context, message);
        } else {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void noConnection(Activity activity){
        showAppMsgAlert(activity, activity.getString(R.string.connection_error));
    }

    /**
     * Unlike the other helpers, this is an instance method, so callers need a PopUps object. Both
     * buttons pass a null listener, so either button only dismisses the dialog.
     */
    public void showDialog(Activity a, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public static void showAppMsgAlert(Activity activity, String str) {
        AppMsg showingMessage = AppMsg.makeText(activity, str, AppMsg.STYLE_ALERT);
        if (showingMessage.isShowing()) {
            AppMsg.cancelAll();
        }
        showingMessage.show();
    }

    /**
     * This shows the message in AppMsg's info style.
     */
    public static void showAppMsgConfirm(Activity activity, String str) {
        AppMsg showingMessage = AppMsg.makeText(activity, str, AppMsg.STYLE_INFO);
        if (showingMessage.isShowing()) {
            AppMsg.cancelAll();
        }
        showingMessage.show();
    }

    /**
     * This uses AppMsg's confirm style with the default duration.
     */
    public static void showAppMsgInfo(Activity activity, String str) {
        AppMsg showingMessage = AppMsg.makeText(activity, str, AppMsg.STYLE_CONFIRM);
        if (showingMessage.isShowing()) {
            AppMsg.cancelAll();
        }
        showingMessage.show();
    }

    public static void showAppMsgInfoLong(Activity activity, String str) {
        AppMsg showingMessage = AppMsg.makeText(activity, str, AppMsg.STYLE_CONFIRM);
        // The display time is fixed at 2000, in the same units that showAppMsgInfo(activity, str,
        // duration) passes to setDuration.
        showingMessage.setDuration(2000);
        if (showingMessage.isShowing()) {
            AppMsg.cancelAll();
        }
        showingMessage.show();
    }

    /**
     * The caller chooses the display time, which is passed straight to setDuration.
     */
    public static void showAppMsgInfo(Activity activity, String str, int duration) {
        AppMsg showingMessage = AppMsg.makeText(activity, str, AppMsg.STYLE_CONFIRM);
        showingMessage.setDuration(duration);
        if (showingMessage.isShowing()) {
            AppMsg.cancelAll();
        }
        showingMessage.show();
    }

    /**
     * The custom_toast layout is inflated with no parent because a Toast has no parent view; the
     * annotation suppresses the lint warning about that null root. The toast is centred and
     * shifted 40 pixels down.
     */
    @SuppressLint("InflateParams")
    public static void aliveToast(Activity activity){

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(activity);
        toast.setGravity(
                Gravity.CENTER,
                0,
                40
        );
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }
}
