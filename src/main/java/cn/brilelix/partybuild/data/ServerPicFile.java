/*
 * Lets a server file reference pass between Android components through a Parcel. writeToParcel
 * writes uri, fileName and fileId in that order, and the protected Parcel constructor reads them
 * back in the same order. Any added field must be written and read at the same position in both
 * places.
 */
package cn.brilelix.partybuild.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器文件 {uri, fileName, fileId}
 */
public class ServerPicFile implements Parcelable {
    private String uri;
    private String fileName;
    private int fileId;

    public ServerPicFile() {
    }

    protected ServerPicFile(Parcel in) {
        uri = in.readString();
        fileName = in.readString();
        fileId = in.readInt();
    }

    /**
     * CREATOR is the static field that Android looks up to rebuild instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<ServerPicFile> CREATOR = new Creator<ServerPicFile>() {
        @Override
        public ServerPicFile createFromParcel(Parcel in) {
            return new ServerPicFile(in);
        }

        @Override
        public ServerPicFile[] newArray(int size) {
            return new ServerPicFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(fileName);
        dest.writeInt(fileId);
    }
}
