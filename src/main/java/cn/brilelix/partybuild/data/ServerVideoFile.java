package cn.brilelix.partybuild.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器文件 {uri, fileName, fileId}
 */
public class ServerVideoFile implements Parcelable {
    private String uri;
    private String fileName;
    private int fileId;

    public ServerVideoFile() {
    }

    protected ServerVideoFile(Parcel in) {
        uri = in.readString();
        fileName = in.readString();
        fileId = in.readInt();
    }

    public static final Creator<ServerVideoFile> CREATOR = new Creator<ServerVideoFile>() {
        @Override
        public ServerVideoFile createFromParcel(Parcel in) {
            return new ServerVideoFile(in);
        }

        @Override
        public ServerVideoFile[] newArray(int size) {
            return new ServerVideoFile[size];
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
