/*
 * Holds one local video's path, thumbnail path, duration, size and display name, and can be
 * written to and rebuilt from a Parcel. The Parcel constructor and writeToParcel must use the same
 * order and types: string, string, int, long, string. CREATOR rebuilds instances from that stream.
 */
package cn.brilelix.partybuild.vedio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频: duration in ms, size in KB.
 */
public class VideoBean implements Parcelable {
    private String path;
    private String thumbPath;
    private int duration;
    private long size;
    private String displayName;

    public VideoBean(String path, String thumbPath, int duration, long size, String displayName) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
    }

    protected VideoBean(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        duration = in.readInt();
        size = in.readLong();
        displayName = in.readString();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    public String getPath() { return path; }
    public String getThumbPath() { return thumbPath; }
    public int getDuration() { return duration; }
    public String getDisplayName() { return displayName; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor; changing one without the other
        // shifts every later field.
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(displayName);
    }
}
