package alw.phone.utils;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.fragments.FragmentPreview;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermissions {

    /**
     * Returns true when the permission is already granted or the API level is below 23; otherwise
     * it starts a request and returns false.
     */
    public static boolean requestStoragePermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The literal code 1 equals Constants.REQUEST_CODE_STORAGE; the fragment's result
                // callback receives it.
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }

    public static boolean requestReadPermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadPhoneStatePermission(ActivityMainContainer mainContainer) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mainContainer,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The request goes through the activity, so the result arrives in the activity's
                // callback rather than a fragment's.
                ActivityCompat.requestPermissions(mainContainer,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        Constants.REQUEST_CODE_READ_PHONE_STORAGE);
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadPhoneStatePermission(FragmentPreview context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                return false;
            }
        }
        return true;
    }

    public static boolean requestPermissions(Activity activity, String... perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null activity or a null list returns true without any check.
            if (activity != null && perms != null) {
                boolean flag = true;
                for (String per : perms) {

                    if (ActivityCompat.checkSelfPermission(activity, per)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Each missing permission is requested in its own call with the same code,
                        // so results arrive one permission at a time.
                        ActivityCompat.requestPermissions(activity, new String[]{per},
                                Constants.REQUEST_CODE_PERMISSION_ALL);
                        flag = false;
                    }
                }
                return flag;
            }
        }
        return true;
    }
}
