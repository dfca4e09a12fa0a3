/*
 * Keeps ServerPicFile's three fields and its inherited parcel read and write order. Its own
 * CREATOR is needed so that unparcelling produces a ServerVideoFile rather than the parent type.
 */
package cn.brilelix.partybuild.data;

import android.os.Parcel;

/**
 * 服务器上的视频文件，字段同 ServerPicFile
 */
public class ServerVideoFile extends ServerPicFile {

    public ServerVideoFile() {
    }

    protected ServerVideoFile(Parcel in) {
        super(in);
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
}
