package alw.phone.helper;

import alw.phone.storage.AlwPreferences;

import android.content.Context;
import android.media.CamcorderProfile;

import com.lanvalin.free.R;

public class DeviceHelper implements IDevice {

    /**
     * Adjusts the requested quality to what the device supports and its RAM.
     *
     * @param quality requested camcorder quality
     * @param RAM total memory in GB
     * @return the quality to use
     */
    private static int getFinalizedQuality(int quality, double RAM) {
        /**
         * check if the requested quality is supported or not.
         */
        if (CamcorderProfile.hasProfile(quality)) {
            // On a supported profile, RAM of 0.5 GB or less forces 480p, and under 1 GB
            // 1080p drops to 720p; at 1 GB or more the request is kept.
            if (RAM <= 0.5) {
                quality = CamcorderProfile.QUALITY_480P;
            } else if ((RAM < 1.0) && (quality == CamcorderProfile.QUALITY_1080P)) {
                quality = CamcorderProfile.QUALITY_720P;
            }
        } else {
            // On an unsupported profile, 720p is used above 1 GB or when 1080p was asked for,
            // otherwise 480p.
            if ((RAM > 1.0) || (quality == CamcorderProfile.QUALITY_1080P)) {
                quality = CamcorderProfile.QUALITY_720P;
            } else {
                quality = CamcorderProfile.QUALITY_480P;
            }
        }
        return quality;
    }

    private static int getBestSuitedQuality(Context context) {
        int quality = context.getResources().getInteger(R.integer.quality);
        double totalMemory = MemoryHelper.getTotalMemory();
        // Dividing by 1024 * 1024 turns the total into GB, assuming it is in KB; for example
        // 2097152 gives 2.0.
        totalMemory = (totalMemory / (1024.0 * 1024.0));
        return getFinalizedQuality(quality, totalMemory);
    }

    public static int getQualityType(Context context) {
        // Zero means nothing has been stored yet, so the best-suited quality is computed once and
        // cached.
        int quality = AlwPreferences.readInt(context, "video_quality");
        if (quality == 0) {
            quality = getBestSuitedQuality(context);
            AlwPreferences.writeInt(context, "video_quality", quality);
        }
        return quality;
    }

    /**
     * Returns video suffix.
     *
     * @param context
     * @return
     */
    public static String getVideoType(Context context,int quality) {
        // Tablets use 480p and 720p for the small landscape video and anything else for large;
        // phones map 480p, 720p and other values to three sizes.
        if (context.getResources().getBoolean(R.bool.isTab)) {
            if ((quality == CamcorderProfile.QUALITY_480P) || (quality == CamcorderProfile.QUALITY_720P)) {
                return SMALL_TABS;
            } else {
                return LARGE_TABS;
            }
        } else {
            if (quality == CamcorderProfile.QUALITY_480P) {
                return SMALL_PHONE;
            } else if (quality == CamcorderProfile.QUALITY_720P) {
                return LARGE_PHONE;
            } else {
                return XLARGE_PHONE;
            }
        }
    }

    /**
     * Returns tabs portrait quality video.
     * @param quality
     * @return
     */
    public static String getTabPortraitType(int quality){
        // 480p and 720p select the 720p portrait video, any other value the 1080p one.
        if ((quality == CamcorderProfile.QUALITY_480P) || (quality == CamcorderProfile.QUALITY_720P)) {
            return SMALL_TABS_PORTRAIT;
        } else {
            return LARGE_TABS_PORTRAIT;
        }
    }
}
