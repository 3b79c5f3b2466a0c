/*
 * Holds one user's favourite mark on a video, with theme and tag references and creation and
 * modification times. The no-argument constructor stamps both times and sets the flag to true, and
 * the email-and-video constructor builds on it. toMap and updateFavourites both work on the same
 * six fields, leaving key, tag fields and the attached Video alone.
 */
package alw.phone.pojo;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Favourite {
    /**
     * Set only through setKey; toMap and updateFavourites never include it.
     */
    private String key;
    private String email;
    private boolean isFavourite;
    private String videoId;
    private String themeId;
    private String tagId;
    private String tagName;
    private Long createDate;
    private Long modifiedDate;
    /**
     * Video object held alongside videoId; nothing in this class keeps the two in step.
     */
    private Video video;


    public Favourite() {
        createDate = System.currentTimeMillis();
        modifiedDate = System.currentTimeMillis();
        isFavourite = true;
    }

    public Favourite(String email, Video video) {
        // Chaining first gives this favourite current timestamps and isFavourite true before email
        // and video are set.
        this();
        this.email = email;
        this.video = video;
    }

    /**
     * Does not chain to the no-argument constructor, so every value comes from the caller; key,
     * tag fields and video stay null.
     */
    public Favourite(Long createDate, String email, boolean isFavourite, Long modifiedDate, String themeId, String videoId) {
        this.createDate = createDate;
        this.email = email;
        this.isFavourite = isFavourite;
        this.modifiedDate = modifiedDate;
        this.themeId = themeId;
        this.videoId = videoId;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("createDate", createDate);
        result.put("email", email);
        result.put("isFavourite", isFavourite);
        result.put("modifiedDate", modifiedDate);
        result.put("themeId", themeId);
        result.put("videoId", videoId);

        return result;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }


    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }


    public Long getCreateDate() {
        return createDate;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public String getEmail() {
        return email;
    }


    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }


    public boolean getIsFavourite() {
        return isFavourite;
    }


    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


    public Long getModifiedDate() {
        return modifiedDate;
    }


    public void setTagId(String tagId) {
        this.tagId = tagId;
    }


    public String getTagId() {
        return tagId;
    }


    public void setTagName(String tagName) {
        this.tagName = tagName;
    }


    public String getTagName() {
        return tagName;
    }


    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }


    public String getThemeId() {
        return themeId;
    }


    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    public String getVideoId() {
        return videoId;
    }


    public void setVideo(Video video) {
        this.video = video;
    }


    public Video getVideo() {
        return video;
    }


    /**
     * Overwrites the same six fields that toMap writes, taken from another favourite; the argument
     * must not be null.
     */
    public void updateFavourites(Favourite favourite) {

        this.createDate = favourite.createDate;
        this.email = favourite.email;
        this.isFavourite = favourite.isFavourite;
        this.modifiedDate = favourite.modifiedDate;
        this.themeId = favourite.themeId;
        this.videoId = favourite.videoId;


    }

}
