/*
 * Pairs one video id with a list of collection keys; the list reference is stored and returned as
 * given, so callers share it.
 */
package alw.phone.pojo;

import java.util.ArrayList;

public class Shuffle {

    private String videoId;
    private ArrayList<String> collectionKeyList;

    public Shuffle(String videoId, ArrayList<String> collectionKeyList) {
        this.videoId = videoId;
        this.collectionKeyList = collectionKeyList;
    }

    public String getVideoId() {
        return videoId;
    }

    public ArrayList<String> getCollectionKeyList() {
        return collectionKeyList;
    }
}
