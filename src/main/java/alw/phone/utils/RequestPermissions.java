/*
 * Checks runtime permissions on API 23 and later. Each method returns true if the permission is
 * already held or the device runs an older API. Otherwise it starts a request and returns false,
 * so the caller must wait for onRequestPermissionsResult with the matching Constants code and then
 * retry. Overloads that take FragmentPreview call the fragment's requestPermissions, so the
 * fragment receives the result; the ActivityMainContainer overload and requestPermissions deliver
 * the result to the activity.
 */
package alw.phone.utils;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.fragments.FragmentPreview;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class RequestPermissions {

    public static boolean requestStoragePermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getActivity() is dereferenced here, so this must be called only while the fragment
            // is attached.
            if (context.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The fragment's result callback receives the code.
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_STORAGE);
                return false;
            }
        }
        return true;
    }

    public static boolean requestReadPermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // This uses code 2, so the callback can tell a read request apart from a write
                // request (code 1).
                context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_READ_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * This overload goes through ActivityCompat, so the activity itself receives the result under
     * code 3.
     */
    public static boolean hasReadPhoneStatePermission(ActivityMainContainer mainContainer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mainContainer,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mainContainer,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        Constants.REQUEST_CODE_READ_PHONE_STORAGE);
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadPhoneStatePermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // This shares code 3 with the activity overload, but the result goes to the
                // fragment.
                context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.REQUEST_CODE_READ_PHONE_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * A null activity, null perms or empty perms returns true without requesting anything. For
     * example, with PERMISSIONS where only read storage is granted, the two location permissions
     * are requested under code 5 and false is returned.
     */
    public static boolean requestPermissions(Activity activity, String... perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity != null && perms != null) {
                boolean flag = true;
                ArrayList<String> missing = new ArrayList<>();
                for (String per : perms) {

                    if (ActivityCompat.checkSelfPermission(activity, per)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Missing permissions are gathered and requested in one call, since a
                        // request made while another is showing is dropped.
                        missing.add(per);
                        flag = false;
                    }
                }
                if (!flag) {
                    ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                            Constants.REQUEST_CODE_PERMISSION_ALL);
                }
                return flag;
            }
        }
        return true;
    }
}
