/*
 * Holds one video record's string fields, display state and download count, and lets it travel
 * between Android components as a Parcelable. compareTo and toString both work only from
 * DownloadCount, so sorting a list of these puts the most downloaded first. writeToParcel and the
 * private Parcel constructor must stay in step, because the constructor reads values in exactly
 * the order they are written. CREATOR is how the platform reaches that constructor.
 */
package alw.phone.pojo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoTuple implements Parcelable, Comparable<VideoTuple> {

	private String Records;
	private String ID;
	private String VideoName;
	private String Video;
	private String Size;
	private String Format;
	private String SizePreview;
	private String FormatPreview;
	private String thumbnail;
	private String Theme;
	private String ThemeID;
	private String ThemeCode;
	/**
	 * Stored as a string, not a boolean, and set to "true" for records built with the no-argument
	 * constructor.
	 */
	private String IsActive = "true";
	/**
	 * Starts as a fixed URL until setYoutubeURL replaces it.
	 */
	private String YoutubeURL = "https://www.youtube.com/watch?v=NmuMeiU2KjA";
	private String VideoLink;
	private Bitmap iAliveBitmap;
	private String iAliveVideotitle;
	private String iAliveVideosize;
	private String iAliveVideoduration;
	/**
	 * Every new record counts as a video unless setType marks it as ADS.
	 */
	private TYPE type = TYPE.VIDEO;
	private String ThumbnailLink;
	private String PreviewLink;
	private String TotalRecords;
    private boolean isDownloaded;
    private boolean IsFavorite;
    private int DownloadCount;

	public VideoTuple() {

	}

	/**
	 * Distinguishes VIDEO entries from ADS entries in the same list.
	 */
	public enum TYPE {
		VIDEO, ADS
	};

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public String getRecords() {
		return Records;
	}

	public void setRecords(String records) {
		Records = records;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * The Parcel constructor assigns VideoName directly, bypassing the setter, so the replacement
	 * is applied again here. A null name throws NullPointerException.
	 */
	public String getVideoName() {
		return VideoName.replaceAll("_", " ");
	}

	/**
	 * Every underscore becomes a space, so "sea_waves_hd" is stored as "sea waves hd". The
	 * argument must not be null.
	 */
	public void setVideoName(String videoName) {
		VideoName = videoName.replaceAll("_", " ");
	}

	public String getVideo() {
		return Video;
	}

	public void setVideo(String video) {
		Video = video;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getFormat() {
		return Format;
	}

	public void setFormat(String format) {
		Format = format;
	}

	public String getSizePreview() {
		return SizePreview;
	}

	public void setSizePreview(String sizePreview) {
		SizePreview = sizePreview;
	}

	public String getFormatPreview() {
		return FormatPreview;
	}

	public void setFormatPreview(String formatPreview) {
		FormatPreview = formatPreview;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTheme() {
		return Theme;
	}

	public void setTheme(String theme) {
		Theme = theme;
	}

	public String getThemeID() {
		return ThemeID;
	}

	public void setThemeID(String themeID) {
		ThemeID = themeID;
	}

	public String getThemeCode() {
		return ThemeCode;
	}

	public void setThemeCode(String themeCode) {
		ThemeCode = themeCode;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getYoutubeURL() {
		return YoutubeURL;
	}

	public void setYoutubeURL(String youtubeURL) {
		YoutubeURL = youtubeURL;
	}

	public String getVideoLink() {
		return VideoLink;
	}

	public void setVideoLink(String videoLink) {
		VideoLink = videoLink;
	}

	public String getThumbnailLink() {
		return ThumbnailLink;
	}

	public void setThumbnailLink(String thumbnailLink) {
		ThumbnailLink = thumbnailLink;
	}

	public String getPreviewLink() {
		return PreviewLink;
	}

	public void setPreviewLink(String previewLink) {
		PreviewLink = previewLink;
	}

	public String getTotalRecords() {
		return TotalRecords;
	}

	public void setTotalRecords(String totalRecords) {
		TotalRecords = totalRecords;
	}

	public Bitmap getiAliveBitmap() {
		return iAliveBitmap;
	}

	public void setiAliveBitmap(Bitmap iAliveBitmap) {
		this.iAliveBitmap = iAliveBitmap;
	}

	public String getiAliveVideotitle() {
		return iAliveVideotitle;
	}

	public void setiAliveVideotitle(String iAliveVideotitle) {
		this.iAliveVideotitle = iAliveVideotitle;
	}

	public String getiAliveVideosize() {
		return iAliveVideosize;
	}

	public void setiAliveVideosize(String iAliveVideosize) {
		this.iAliveVideosize = iAliveVideosize;
	}

	public String getiAliveVideoduration() {
		return iAliveVideoduration;
	}

	public void setiAliveVideoduration(String iAliveVideoduration) {
		this.iAliveVideoduration = iAliveVideoduration;
	}

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        IsFavorite = isFavorite;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloadStatus(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getDownloadCount() {
        return DownloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.DownloadCount = downloadCount;
    }

    /**
     * Sorts by DownloadCount in descending order. Counts 12 and 5 give -1, so 12 sorts first.
     * Equal counts give 0.
     */
    @Override
    public int compareTo(VideoTuple aVideoTuple) {
        if (this.DownloadCount > aVideoTuple.DownloadCount)
            return -1;
        else if (this.DownloadCount < aVideoTuple.DownloadCount)
            return 1;
        else
            // equal
            return 0;

    }

    /**
     * Returns only the download count, e.g. "42", with no name or id.
     */
    @Override
    public String toString() {
        return String.valueOf(DownloadCount);
    }

	/**
	 * Zero, because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * DownloadCount goes first and IsFavorite goes last as an int, 1 for true and 0 for false. The
	 * constructor below reads the same sequence, so reordering or adding a value here needs the
	 * same change there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.DownloadCount);
		dest.writeString(this.Records);
		dest.writeString(this.ID);
		dest.writeString(this.VideoName);
		dest.writeString(this.Video);
		dest.writeString(this.Size);
		dest.writeString(this.Format);
		dest.writeString(this.SizePreview);
		dest.writeString(this.FormatPreview);
		dest.writeString(this.thumbnail);
		dest.writeString(this.Theme);
		dest.writeString(this.IsActive);
		dest.writeString(this.YoutubeURL);
		dest.writeString(this.VideoLink);
		dest.writeString(this.ThumbnailLink);
		dest.writeString(this.PreviewLink);
		dest.writeString(this.TotalRecords);
        dest.writeInt(IsFavorite ? 1 : 0);
	}

	/**
	 * Reads values by position. A mismatch with writeToParcel would shift every later string into
	 * the wrong field.
	 */
	private VideoTuple(Parcel in) {
        this.DownloadCount = in.readInt();
		this.Records = in.readString();
		this.ID = in.readString();
		this.VideoName = in.readString();
		this.Video = in.readString();
		this.Size = in.readString();
		this.Format = in.readString();
		this.SizePreview = in.readString();
		this.FormatPreview = in.readString();
		this.thumbnail = in.readString();
		this.Theme = in.readString();
		this.IsActive = in.readString();
		this.YoutubeURL = in.readString();
		this.VideoLink = in.readString();
		this.ThumbnailLink = in.readString();
		this.PreviewLink = in.readString();
		this.TotalRecords = in.readString();
        // Any value other than 1 reads as not favourite.
        int fav = in.readInt();
        if (fav == 1) {
            IsFavorite = true;
        } else {
            IsFavorite = false;
        }
	}

	/**
	 * Used by the platform to rebuild instances, e.g. for getParcelableExtra, and to allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator<VideoTuple> CREATOR = new Parcelable.Creator<VideoTuple>() {
		@Override
		public VideoTuple createFromParcel(Parcel source) {
			return new VideoTuple(source);
		}

		@Override
		public VideoTuple[] newArray(int size) {
			return new VideoTuple[size];
		}
	};
}
