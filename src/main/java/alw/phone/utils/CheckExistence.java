/*
 * Does a linear scan that returns true at the first video with a matching id; an empty list gives
 * false, and videoId must be non-null.
 */
package alw.phone.utils;

import alw.phone.pojo.Video;

import java.util.ArrayList;

public class CheckExistence {

    public static boolean isVideoExist(String videoId, ArrayList<Video> videos) {
        boolean isExist = false;
        for (Video video: videos
             ) {
            if(videoId.equals(video.getVideoId())){
                isExist = true;
                break;
            }

        }
        return isExist;
    }
}
