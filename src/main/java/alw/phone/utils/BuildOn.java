/*
 * Holds the remote service address; BASE_URL has the same value as LIVE_V3, and LIVE_V4 differs
 * only in its version segment.
 */
package alw.phone.utils;

public final class BuildOn {

    public static final String BASE_URL = "http://api.videoapp.example/apiV3/VideoUploaderServices/AndroidService.svc/";
    private static final String LIVE_V3 = "http://api.videoapp.example/apiV3/VideoUploaderServices/AndroidService.svc/";
    private static final String LIVE_V4 = "http://api.videoapp.example/apiV4/VideoUploaderServices/AndroidService.svc/";
}
