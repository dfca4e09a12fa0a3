/*
 * Picture record that can be passed between screens as a Parcelable. Equality and the hash code
 * use the path alone, so two items with the same path but a different name or fileId count as
 * equal in list and set lookups.
 */
package cn.brilelix.partybuild.picture.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片: local path or server uri; fileId is the server's id (0 for a local picture).
 * Two items are equal when their paths are, so selections survive a parcel round trip.
 */
public class PicItem implements Parcelable {
    private String name;
    private String path;
    private int fileId;

    public PicItem() {
    }

    public PicItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Fields are read as name, path, fileId, the order writeToParcel writes them; both sides must
     * change together.
     */
    protected PicItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        fileId = in.readInt();
    }

    public static final Creator<PicItem> CREATOR = new Creator<PicItem>() {
        @Override
        public PicItem createFromParcel(Parcel in) {
            return new PicItem(in);
        }

        @Override
        public PicItem[] newArray(int size) {
            return new PicItem[size];
        }
    };

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getFileId() { return fileId; }
    public void setFileId(int fileId) { this.fileId = fileId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicItem)) return false;
        PicItem other = (PicItem) o;
        // Two null paths compare equal; hashCode returns 0 for a null path to stay consistent with
        // this.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(fileId);
    }
}
