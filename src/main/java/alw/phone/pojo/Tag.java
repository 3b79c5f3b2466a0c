/*
 * Holds a content tag with timestamps, active flag, display text, thumbnail and a count of active
 * videos, and can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same eight fields in the same order. updateTag refreshes display
 * data from another instance, and equality rests on tagId alone.
 */
package alw.phone.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Tag implements Parcelable {

    private long createDate;
    private boolean isActive;
    private long modifiedDate;
    private String name;
    private String thumbnail;
    private String subtitle;
    private String tagId;
    private int activeVideosCount;

    public Tag() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: tagId, createDate, active byte,
     * modifiedDate, name, thumbnail, subtitle, count; reordering either side misreads everything
     * after the change.
     */
    protected Tag(Parcel in) {
        tagId = in.readString();
        createDate = in.readLong();
        // The flag travels as a byte; any non-zero value reads back as true.
        isActive = in.readByte() != 0;
        modifiedDate = in.readLong();
        name = in.readString();
        thumbnail = in.readString();
        subtitle = in.readString();
        activeVideosCount = in.readInt();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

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

    public void setActiveVideosCount(int activeVideosCount) {
        this.activeVideosCount = activeVideosCount;
    }

    public int getActiveVideosCount() {
        return activeVideosCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeLong(createDate);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(modifiedDate);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(subtitle);
        dest.writeInt(activeVideosCount);
    }

    /**
     * Leaves tagId and activeVideosCount as they are, so the identity used by equals and hashCode
     * does not change.
     */
    public void updateTag(Tag updatedTag) {
        this.createDate = updatedTag.createDate;
        this.isActive = updatedTag.isActive;
        this.modifiedDate = updatedTag.modifiedDate;
        this.name = updatedTag.name;
        this.thumbnail = updatedTag.thumbnail;
        this.subtitle = updatedTag.subtitle;
    }

    /**
     * Two tags with the same tagId are equal whatever their other fields; this tag's tagId must be
     * non-null when compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Tag) {
            Tag tag = (Tag) obj;
            if (tagId.equals(tag.tagId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode yields 0 for a null tagId, and equal tagIds give equal hashes, matching
        // equals.
        return Objects.hashCode(tagId);
    }
}
