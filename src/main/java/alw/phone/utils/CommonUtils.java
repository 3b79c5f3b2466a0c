/*
 * Shared static helpers for screen orientation and density, network state, response bodies, bitmap
 * downsampling, countdown time, file sizes, URLs, the wallpaper service and localized theme
 * titles. Each method stands alone. The only shared state is the static spacing field, which
 * adjust overwrites on every call.
 */
package alw.phone.utils;

import alw.phone.pojo.ThemeTuple;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.example.myvideowallpaper.VideoLiveWallpaper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

import retrofit.mime.TypedInput;

public class CommonUtils {

    /**
     * Rotation is measured from the device's natural orientation, so 0 and 180 count as not
     * horizontal and 90 or 270 count as horizontal.
     */
    public static boolean isHorizontal(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getOrientation();
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * This is to check for internet connection based on wifi or mobile.
     *
     * @return boolean {@code true}, if the active network is connected or connecting
     * @see Context
     */
    public static boolean isInternetConnected(Context context) {
        // Returns true only when there is an active network that is connected or connecting. Every
        // other case, including having no active network, returns false.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else if (networkInfo != null &&
                (networkInfo.getState() == NetworkInfo.State.DISCONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTING ||
                        networkInfo.getState() == NetworkInfo.State.SUSPENDED || networkInfo.getState() == NetworkInfo.State.UNKNOWN)) {
            return false;
        }
        return false;
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. A null body gives null, and
     * a read error returns whatever was read before it.
     */
    public static String parseTypedInput(TypedInput body) {
        if (body == null) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(body.in()));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * The spacing with support to all densities
     **/
    public static float spacing;

    /**
     * Scales a medium-density pixel value to the device density. For example, 10 at 320 dpi gives
     * 20. An unlisted density uses the ratio to 160, so 10 at 560 dpi gives 35. The result is
     * truncated to an int and also left in spacing.
     */
    public static int adjust(int pixel, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        switch ((int) density) {
            // LOW DENSITY DEVICES
            case DisplayMetrics.DENSITY_LOW: {
                spacing = (float) pixel * 0.75f;
                break;
            }
            // MEDIUM DENSITY DEVICES [ BASE LINE DENSITY ]
            case DisplayMetrics.DENSITY_MEDIUM: {
                spacing = (float) pixel;
                break;
            }
            // HIGH DENSITY DEVICES
            case DisplayMetrics.DENSITY_HIGH: {
                spacing = (float) pixel * 1.5f;
                break;
            }
            // XHDPI
            case DisplayMetrics.DENSITY_XHIGH: {
                spacing = (float) pixel * 2f;
                break;
            }
            // XXHDPI
            case DisplayMetrics.DENSITY_XXHIGH: {
                spacing = (float) pixel * 2.5f;
                break;
            }
            // other densities scale by their ratio to the medium baseline
            default: {
                spacing = (float) pixel * density / DisplayMetrics.DENSITY_MEDIUM;
            }
        }
        return (int) spacing;
    }


    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the
     * requested size, so the result is a power of two. For example, a 1000x2000 image with a
     * request of 250x500 gives halves of 500x1000, passes at 1 and stops at 2, so it returns 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Re-encodes the bitmap as PNG bytes. It then decodes them twice: first for dimensions only,
     * then with the computed sample size. The result is a new bitmap, and the bitmap passed in is
     * left as it is.
     */
    public static Bitmap decodeSampledBitmap(Bitmap b, final int reqWidth, final int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }


    /**
     * animation used when view is clicked and released after clicking
     **/
    public static void animateMe(View view) {
        /** Basic alpha transform to 0.6 **/
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.6f);
        // A duration of zero gives the fade from full to 0.6 alpha no transition time.
        animation.setDuration(0);
        view.startAnimation(animation);
    }

    /**
     * Returns the milliseconds left in the 24-hour window that starts at lastTime, which is epoch
     * milliseconds as text. For example, 20 hours ago leaves 86400 - 72000 = 14400 seconds, or
     * 14,400,000 ms. An empty value or a gap of a day or more gives 0, and text that is not
     * numeric throws NumberFormatException.
     */
    public static long getRemainingTime(final String lastTime) {
        long timeRemaining = 0l;
        if (!TextUtils.isEmpty(lastTime)) {
            final long seconds = TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);
            DateTime inputDate = new DateTime(Long.parseLong(lastTime));
            DateTime currentDate = new DateTime(Calendar.getInstance().getTimeInMillis());
            long timeGap = Seconds.secondsBetween(inputDate, currentDate).getSeconds();
            if (timeGap < seconds) {
                timeRemaining = TimeUnit.MILLISECONDS.convert(seconds - timeGap, TimeUnit.SECONDS);
            }
        }
        return timeRemaining;
    }

    /**
     * The unit index is the integer part of the base-1024 logarithm. For example, 1536 gives 1.05,
     * so index 1 and "1.5 KB". Sizes of zero or less give "0" with no unit.
     */
    public static String getFileSize(long size) {
        String hrSize = "0";
        if (size <= 0) {
            hrSize = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            hrSize = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
        return hrSize;
    }

    /**
     * Only spaces are encoded. A null or empty url is returned as it is.
     */
    public static String replaceUrlSpace(final String url) {
        String modifiedUrl = url;
        if (!TextUtils.isEmpty(modifiedUrl)) {
            modifiedUrl = url.replaceAll(" ", "%20");
        }
        return modifiedUrl;
    }

    /**
     * Matches running services by the class name of VideoLiveWallpaper.
     */
    public static boolean isWallpaperServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (VideoLiveWallpaper.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * languageName is compared with short codes such as "ru", not with full language names. An
     * unmatched code, or an empty translation, falls back to the base theme title. A null theme
     * gives "", and when the theme is non-null, languageName must be non-null.
     */
    public static String getMuiltilingualTitle(final String languageName, final ThemeTuple theme) {
        String themeTitle = "";
        HashMap<String, String> languagesList = new HashMap<>();
        languagesList.put("Russian", "ru");
        languagesList.put("Arabic", "ar");
        languagesList.put("French", "fr");
        languagesList.put("Italian", "it");
        languagesList.put("Spanish", "es");
        languagesList.put("Portuguese", "pt");
        languagesList.put("Japanese", "ja");
        languagesList.put("Korean", "ko");
        languagesList.put("Chinese", "zh");
        languagesList.put("German", "de");
        languagesList.put("Polish", "pl");
        languagesList.put("Turkish", "tr");

        if (theme == null) {
            themeTitle = "";
        } else {
            themeTitle = theme.getTheme();
            if (languageName.equalsIgnoreCase("ru")) {
                themeTitle = theme.getRussian();
            } else if (languageName.equalsIgnoreCase("ar")) {
                themeTitle = theme.getArabic();
            } else if (languageName.equalsIgnoreCase("fr")) {
                themeTitle = theme.getFrench();
            } else if (languageName.equalsIgnoreCase("it")) {
                themeTitle = theme.getItalian();
            } else if (languageName.equalsIgnoreCase("es")) {
                themeTitle = theme.getSpanish();
            } else if (languageName.equalsIgnoreCase("pt")) {
                themeTitle = theme.getPortuguese();
            } else if (languageName.equalsIgnoreCase("ja")) {
                themeTitle = theme.getJapanese();
            } else if (languageName.equalsIgnoreCase("ko")) {
                themeTitle = theme.getKorean();
            } else if (languageName.equalsIgnoreCase("zh")) {
                themeTitle = theme.getChinese();
            } else if (languageName.equalsIgnoreCase("de")) {
                themeTitle = theme.getGerman();
            } else if (languageName.equalsIgnoreCase("pl")) {
                themeTitle = theme.getPolish();
            } else if (languageName.equalsIgnoreCase("tr")) {
                themeTitle = theme.getTurkish();
            }
            if (TextUtils.isEmpty(themeTitle)) {
                themeTitle = theme.getTheme();
            }
        }
        return themeTitle;
    }


}
