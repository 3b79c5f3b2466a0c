/*
 * Collects the version from the package manager and the device fields from Build into the mail
 * body, then starts a mailto intent to the support address.
 */
package alw.phone.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lanvalin.free.R;

/**
 * Opens an e-mail to support carrying the app version and the device details.
 */
public class LogSenderHelper {

    // Placeholder: the code names no support address.
    private static final String SUPPORT_EMAIL = "support@example.com";

    private Activity activity;

    public LogSenderHelper(Activity activity) {
        this.activity = activity;
    }

    public void email() {
        // Stays empty if the package lookup fails, so the subject is then the app name followed by
        // a trailing space.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String details = "App version: " + version
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nTotal memory: " + MemoryHelper.getTotalMemory() + " kB\n\n";
        // ACTION_SENDTO with a mailto uri offers only apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", SUPPORT_EMAIL, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, details);
        activity.startActivity(intent);
    }
}
