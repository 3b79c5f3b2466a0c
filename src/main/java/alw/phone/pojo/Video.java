/*
 * Models one video record: an id, many resolution- and orientation-specific video strings, counts,
 * dates, location, tags, a theme link and several local flags. Comparable sorts videos by
 * downloadCount from highest to lowest, while equals and hashCode look only at videoId. Parcelable
 * support pairs writeToParcel with the protected Parcel constructor, which must read the same
 * sequence of values. updateVideo refreshes an existing instance in place from another one,
 * carrying the server-side fields while keeping the id, the source and the local flags.
 * getVideoByType picks one of five short-video strings by an exact name match.
 */
package alw.phone.pojo;

import alw.phone.utils.Source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Video implements Comparable<Video>, Parcelable
{
    /**
     * videoId is the identity used by equals and hashCode and the base of the name returned by
     * getVideoLocalLink.
     */
    private String videoId;
    /**
     * videoSource is set to Source.VIDEO by setVideoId, can also be set directly, and is parcelled
     * last as a Serializable.
     */
    private Source videoSource;
    /**
     * createDate is a boxed Long and can be null, unlike the primitive modifiedDate, which
     * defaults to 0.
     */
    private Long createDate;
    private String createdBy;
    /**
     * downloadCount is the only key used by compareTo.
     */
    private long downloadCount;
    private boolean isActive;
    private boolean isDeleted;
    private boolean isUpdatePaidVideo;
    private String video1080pShortLandscape;
    private String video1080pShortPortrait;
    private String video2kLongLandscape;
    private String video2kShortLandscape;
    private String video480pLong;
    private String video480pShort;
    private String video4kLongLandscape;
    private String video720pLongLandscape;
    private String video720pLongPortrait;
    private String video720pShortLandscape;
    private String video720pShortPortrait;
    private double latitude;
    private String description;
    private double longitude;
    private long modifiedDate;
    private String name;
    private String previewVideo;
    private String themeId;
    private String thumbnail;
    private String video1080pLongLandscape;
    private String video1080pLongPortrait;
    private String youtubeUrl;
    /**
     * tags is copied by reference in updateVideo; tagList and tagCount are not copied there, so
     * each instance keeps its own.
     */
    private HashMap<String, Boolean> tags;
    private ArrayList<Tag> tagList;
    private long tagCount;
    /**
     * These five flags (isFavourite, themeName aside, isMostFavourite, isDownloaded,
     * isActiveForShuffle) are parcelled but left unchanged by updateVideo, so they survive a
     * refresh from fresh data.
     */
    private boolean isFavourite;
    private String themeName;
    private boolean isMostFavourite;
    private boolean isDownloaded;
    private boolean isActiveForShuffle;

    /**
     * Leaves every field at its default, including a null videoSource and a null videoId.
     */
    public Video(){}

    /**
     * Sets videoId directly, so unlike setVideoId it does not assign Source.VIDEO and videoSource
     * stays null.
     */
    public Video(String videoId)
    {
        this.videoId = videoId;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel writes. Booleans travel
     * as one byte each, where any nonzero value reads as true. createDate, tags, tagList and
     * tagCount are not parcelled, so they come back as null or 0.
     */
    protected Video(Parcel in)
	{
        videoId = in.readString();
        createdBy = in.readString();
        downloadCount = in.readLong();
        isActive = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        isUpdatePaidVideo = in.readByte() != 0;
        video1080pShortLandscape = in.readString();
        video1080pShortPortrait = in.readString();
        video2kLongLandscape = in.readString();
        video2kShortLandscape = in.readString();
        video480pLong = in.readString();
        video480pShort = in.readString();
        video4kLongLandscape = in.readString();
        video720pLongLandscape = in.readString();
        video720pLongPortrait = in.readString();
        video720pShortLandscape = in.readString();
        video720pShortPortrait = in.readString();
        latitude = in.readDouble();
        description = in.readString();
        longitude = in.readDouble();
        modifiedDate = in.readLong();
        name = in.readString();
        previewVideo = in.readString();
        themeId = in.readString();
        thumbnail = in.readString();
        video1080pLongLandscape = in.readString();
        video1080pLongPortrait = in.readString();
        youtubeUrl = in.readString();
        isFavourite = in.readByte() != 0;
        themeName = in.readString();
        isMostFavourite = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
		isActiveForShuffle = in.readByte() != 0;
        // The cast assumes the value read is a Source; it must remain the final read because
        // writeToParcel writes videoSource last.
        videoSource = (Source) in.readSerializable();
	}

	public void setVideoId(String videoId)
	{
        this.videoId = videoId;
        // Any source set before this call is overwritten with Source.VIDEO; to keep a different
        // source, call setVideoSource after setVideoId.
        videoSource = Source.VIDEO;
	}

	public String getVideoId()
	{
		return videoId;
	}

	public String getVideoLocalLink(boolean isLandscape)
	{
		// For videoId "abc" this returns "land_abc" when isLandscape is true and "abc" otherwise;
		// with a null videoId it returns "land_null" or null.
		return isLandscape ? "land_"+videoId : videoId;
	}

	public void setCreateDate(Long createDate)
	{
		this.createDate = createDate;
	}

	public Long getCreateDate()
	{
		return createDate;
	}

	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public void setDownloadCount(long downloadCount)
	{
		this.downloadCount = downloadCount;
	}

	public long getDownloadCount()
	{
		return downloadCount;
	}

	public void setIsActive(boolean isActive)
	{
		this.isActive = isActive;
	}

	public boolean getIsActive()
	{
		return this.isActive;
	}

	public void setIsDeleted(boolean isDeleted)
	{
		this.isDeleted = isDeleted;
	}

	public boolean getIsDeleted()
	{
		return this.isDeleted;
	}
	
	public void setIsUpdatePaidVideo(boolean isUpdatePaidVideo)
	{
		this.isUpdatePaidVideo = isUpdatePaidVideo;
	}

	public boolean getIsUpdatePaidVideo()
	{
		return this.isUpdatePaidVideo;
	}
	
	public void setVideo1080pShortLandscape(String video1080pShortLandscape)
	{
		this.video1080pShortLandscape = video1080pShortLandscape;
	}

	public String getVideo1080pShortLandscape()
	{
		return video1080pShortLandscape;
	}

	public void setVideo1080pShortPortrait(String video1080pShortPortrait)
	{
		this.video1080pShortPortrait = video1080pShortPortrait;
	}

	public String getVideo1080pShortPortrait()
	{
		return video1080pShortPortrait;
	}
	
	public void setVideo2kLongLandscape(String video2kLongLandscape)
	{
		this.video2kLongLandscape = video2kLongLandscape;
	}

	public String getVideo2kLongLandscape()
	{
		return video2kLongLandscape;
	}

	public void setVideo2kShortLandscape(String video2kShortLandscape)
	{
		this.video2kShortLandscape = video2kShortLandscape;
	}

	public String getVideo2kShortLandscape()
	{
		return video2kShortLandscape;
	}
	
	public void setVideo480pLong(String video480pLong)
	{
		this.video480pLong = video480pLong;
	}

	public String getVideo480pLong()
	{
		return video480pLong;
	}

	public void setVideo480pShort(String video480pShort)
	{
		this.video480pShort = video480pShort;
	}
	
	public String getVideo480pShort()
	{
		return video480pShort;
	}

	public void setVideo4kLongLandscape(String video4kLongLandscape)
	{
		this.video4kLongLandscape = video4kLongLandscape;
	}

	public String getVideo4kLongLandscape()
	{
		return video4kLongLandscape;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setModifiedDate(long modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public long getModifiedDate()
	{
		return this.modifiedDate;
	}

	public void setName(String name)
    {
		this.name = name;
	}

	public String getName()
    {
		return name;
	}

	public void setPreviewVideo(String previewVideo)
    {
		this.previewVideo = previewVideo;
	}

	public String getPreviewVideo()
    {
		return previewVideo;
	}

	public void setThemeId(String themeId)
    {
		this.themeId = themeId;
	}

	public String getThemeId()
    {
		return themeId;
	}

	public void setThumbnail(String thumbnail)
    {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail()
    {
		return thumbnail;
	}

	public void setVideo1080pLongLandscape(String video1080pLongLandscape)
    {
		this.video1080pLongLandscape = video1080pLongLandscape;
	}

	public String getVideo1080pLongLandscape()
    {
		return video1080pLongLandscape;
	}

	public void setVideo1080pLongPortrait(String video1080pLongPortrait)
    {
		this.video1080pLongPortrait = video1080pLongPortrait;
	}

	public String getVideo1080pLongPortrait()
    {
		return video1080pLongPortrait;
	}

	public String getVideo720pLongLandscape()
    {
		return video720pLongLandscape;
	}

	public void setVideo720pLongLandscape(String video720pLongLandscape)
    {
		this.video720pLongLandscape = video720pLongLandscape;
	}

	public String getVideo720pLongPortrait()
    {
		return video720pLongPortrait;
	}

	public void setVideo720pLongPortrait(String video720pLongPortrait)
    {
		this.video720pLongPortrait = video720pLongPortrait;
	}
	
	public void setYoutubeUrl(String youtubeUrl)
	{
		this.youtubeUrl = youtubeUrl;
	}
	
	public String getYoutubeUrl()
    {
		return youtubeUrl;
	}

	public String getVideo720pShortLandscape()
	{
		return video720pShortLandscape;
	}

	public void setVideo720pShortLandscape(String video720pShortLandscape)
	{
		this.video720pShortLandscape = video720pShortLandscape;
	}

	public String getVideo720pShortPortrait()
	{
		return video720pShortPortrait;
	}

	public void setVideo720pShortPortrait(String video720pShortPortrait)
	{
		this.video720pShortPortrait = video720pShortPortrait;
	}

	@Override
	public int compareTo(Video nextVideo)
	{
        // Returns -1 when this video has more downloads, so an ascending sort puts the most
        // downloaded first; for counts 10 and 5 the result is -1, for 5 and 10 it is 1.
        if(downloadCount > nextVideo.downloadCount) return -1;
        else
        {
            // Equal counts return 0 whatever the videoIds, so a stable sort keeps such videos in
            // their incoming order.
            if(downloadCount < nextVideo.downloadCount) return 1;
            else return 0;
        }
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
        // Booleans are written as one byte, 1 or 0. createDate, tags, tagList and tagCount are not
        // written.
        dest.writeString(videoId);
        dest.writeString(createdBy);
        dest.writeLong(downloadCount);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
		dest.writeByte((byte) (isUpdatePaidVideo ? 1 : 0));
		dest.writeString(video1080pShortLandscape);
		dest.writeString(video1080pShortPortrait);
		dest.writeString(video2kLongLandscape);
		dest.writeString(video2kShortLandscape);
		dest.writeString(video480pLong);
		dest.writeString(video480pShort);
		dest.writeString(video4kLongLandscape);
		dest.writeString(video720pLongLandscape);
		dest.writeString(video720pLongPortrait);
		dest.writeString(video720pShortLandscape);
		dest.writeString(video720pShortPortrait);
		dest.writeDouble(latitude);
		dest.writeString(description);
		dest.writeDouble(longitude);
		dest.writeLong(modifiedDate);
		dest.writeString(name);
		dest.writeString(previewVideo);
		dest.writeString(themeId);
		dest.writeString(thumbnail);
		dest.writeString(video1080pLongLandscape);
		dest.writeString(video1080pLongPortrait);
		dest.writeString(youtubeUrl);
		dest.writeByte((byte) (isFavourite ? 1 : 0));
		dest.writeString(themeName);
		dest.writeByte((byte) (isMostFavourite ? 1 : 0));
		dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (isActiveForShuffle ? 1 : 0));
        // Written last to match the final readSerializable in the Parcel constructor.
        dest.writeSerializable(videoSource);
	}

	/**
	 * Android calls createFromParcel to rebuild a Video through the protected Parcel constructor
	 * and newArray to size typed arrays.
	 */
	public static final Creator<Video> CREATOR = new Creator<Video>()
	{
		@Override
		public Video createFromParcel(Parcel in)
		{
			return new Video(in);
		}

		@Override
		public Video[] newArray(int size)
		{
			return new Video[size];
		}
	};

	public HashMap<String, Boolean> getTags()
	{
		return tags;
	}

	public void setTags(HashMap<String, Boolean> tags)
	{
		this.tags = tags;
	}

	public ArrayList<Tag> getTagList()
	{
		return tagList;
	}

	public void setTagList(ArrayList<Tag> tagList)
	{
		this.tagList = tagList;
	}

	public long getTagCount()
	{
		return tagCount;
	}

	public void setTagCount(long tagCount)
	{
		this.tagCount = tagCount;
	}

	public String getThemeName()
	{
		return themeName;
	}

	public void setThemeName(String themeName)
	{
		this.themeName = themeName;
	}

	public boolean isMostFavourite()
	{
		return isMostFavourite;
	}

	public void setMostFavourite(boolean mostFavourite)
	{
		isMostFavourite = mostFavourite;
	}

	public boolean getIsFavourite()
	{
		return isFavourite;
	}

	public void setIsFavourite(boolean value)
	{
		isFavourite = value;
	}

	public boolean getIsDownloaded()
	{
		return isDownloaded;
	}

	public void setIsDownloaded(boolean value)
	{
		isDownloaded = value;
	}

	/**
	 * Matching is exact and case-sensitive against five field names. For example,
	 * "video1080pShortLandscape" returns that field, while "video480pLong" or a null type matches
	 * nothing and falls through to the default below.
	 */
	public String getVideoByType(Context context, String type)
	{
		if("video480pShort".equals(type))
		{
			return video480pShort;
		}
        else if("video720pShortPortrait".equals(type) || "video720pShortPortrait".equals(type))
		{
			return video720pShortPortrait;
		}
        else if("video1080pShortPortrait".equals(type) || "video1080pShortPortrait".equals(type))
		{
			return video1080pShortPortrait;
		}
		else if("video720pShortLandscape".equals(type))
		{
			return video720pShortLandscape;
		}
		else if("video1080pShortLandscape".equals(type))
		{
			return video1080pShortLandscape;
		}
		// Unknown types fall back to the 720p portrait short video
		return video720pShortPortrait;
	}

	public Source getVideoSource()
	{
		return videoSource;
	}

	public void setVideoSource(Source videoSource)
	{
		this.videoSource = videoSource;
	}

    public boolean isActiveForShuffle()
    {
        return isActiveForShuffle;
    }

    public void setActiveForShuffle(boolean activeForShuffle)
    {
        isActiveForShuffle = activeForShuffle;
    }

	@Override
	public boolean equals(Object object)
	{
		// A null argument or a non-Video object fails instanceof and yields false.
		if(object instanceof Video)
		{
			Video video = (Video) object;
			// Equality depends only on videoId, as does hashCode. A null videoId on this object
			// throws NullPointerException.
			if(this.videoId.equals(video.videoId)) return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Objects.hashCode returns 0 for a null videoId, so hashing works even where equals would
		// throw.
		return Objects.hashCode(videoId);
	}

	public void updateVideo(Video video)
	{
		// Fields copied from the argument replace this object's values, including nulls. videoId,
		// videoSource, tagList, tagCount, isFavourite, themeName, isMostFavourite, isDownloaded
		// and isActiveForShuffle are left as they were. A null argument throws
		// NullPointerException.
		this.createDate 					= video.createDate;
		this.createdBy 						= video.createdBy;
		this.downloadCount  				= video.downloadCount;
		this.isActive 						= video.isActive;
		this.isDeleted 						= video.isDeleted;
		this.isUpdatePaidVideo 				= video.isUpdatePaidVideo;
		this.video1080pShortLandscape 		= video.video1080pShortLandscape;
		this.video1080pShortPortrait 		= video.video1080pShortPortrait;
		this.video2kLongLandscape 			= video.video2kLongLandscape;
		this.video2kShortLandscape 			= video.video2kShortLandscape;
		this.video480pLong 					= video.video480pLong;
		this.video480pShort 				= video.video480pShort;
		this.video4kLongLandscape 			= video.video4kLongLandscape;
		this.video720pLongLandscape 		= video.video720pLongLandscape;
		this.video720pLongPortrait 			= video.video720pLongPortrait;
		this.video720pShortLandscape 		= video.video720pShortLandscape;
		this.video720pShortPortrait 		= video.video720pShortPortrait;
		this.latitude 						= video.latitude;
		this.description 					= video.description;
		this.longitude 						= video.longitude;
		this.modifiedDate 					= video.modifiedDate;
		this.name 							= video.name;
		this.previewVideo 					= video.previewVideo;
		this.themeId 						= video.themeId;
		this.thumbnail 						= video.thumbnail;
		this.video1080pLongLandscape 		= video.video1080pLongLandscape;
		this.video1080pLongPortrait 		= video.video1080pLongPortrait;
		this.youtubeUrl 					= video.youtubeUrl;
		// The map itself is shared, not duplicated, so a later change to the map through either
		// Video shows up in both.
		this.tags							= video.tags;
	}
}
