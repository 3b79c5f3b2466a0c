/*
 * Holds a theme's name, thumbnail, key, timestamps, active flag and download count, and implements
 * Parcelable so it can be passed between Android components. The Parcel constructor reads fields
 * in the order writeToParcel writes them. updateTheme copies display data from another theme while
 * keeping key and download count, and equality and hashing rest on themeKey alone.
 */
package alw.phone.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Theme implements Parcelable {
    private long createDate;
    private boolean isActive;
    private long modifiedDate;
    private String name;
    private String thumbnail;
    private String themeKey;
    private int downloadCount;

    public Theme() {

    }

    /**
     * Leaves themeKey null and downloadCount 0; set the key with setThemeKey before comparing this
     * theme with equals.
     */
    public Theme(long createDate, boolean isActive, long modifiedDate, String name, String thumbnail) {
        this.createDate = createDate;
        this.isActive = isActive;
        this.modifiedDate = modifiedDate;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.thumbnail);
        dest.writeString(this.themeKey);
        dest.writeLong(this.createDate);
        dest.writeLong(this.modifiedDate);
        // Written with writeValue as a boxed Boolean, so the reader must use readValue and cast;
        // readByte would not pair with it.
        dest.writeValue(this.isActive);
        dest.writeInt(this.downloadCount);
    }

    /**
     * Order must mirror writeToParcel: name, thumbnail, themeKey, createDate, modifiedDate, active
     * value, downloadCount.
     */
    private Theme(Parcel in) {
        this.name = in.readString();
        this.thumbnail = in.readString();
        this.themeKey = in.readString();
        this.createDate = in.readLong();
        this.modifiedDate = in.readLong();
        // readValue with a null class loader returns the boxed Boolean written above; unboxing it
        // fills the primitive field.
        this.isActive = (Boolean) in.readValue(null);
        this.downloadCount = in.readInt();
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
    }

    public String getThemeKey() {
        return themeKey;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String toString() {
        // Gives e.g. "Nature- (active: true)" for name Nature and an active theme.
        return name + "- (active: " + isActive + ")";
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * Copies createDate, isActive, modifiedDate, name and thumbnail; themeKey and downloadCount
     * stay as they were.
     */
    public void updateTheme(Theme updatedTheme) {
        this.createDate = updatedTheme.createDate;
        this.isActive = updatedTheme.isActive;
        this.modifiedDate = updatedTheme.modifiedDate;
        this.name = updatedTheme.name;
        this.thumbnail = updatedTheme.thumbnail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Theme) {
            Theme theme = (Theme) obj;
            // Only themeKey decides equality; this theme's key must be non-null here.
            if (themeKey.equals(theme.themeKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(themeKey);
    }
}
