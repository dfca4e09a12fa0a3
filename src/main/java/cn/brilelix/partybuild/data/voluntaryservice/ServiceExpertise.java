/*
 * Name-and-code pair for a service specialty that can be passed in a Bundle or Intent as a
 * Parcelable.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务特长 {name, code}
 */
public class ServiceExpertise implements Parcelable {
    private String name;
    private String code;

    public ServiceExpertise() {
    }

    /**
     * Reads name then code, the same order writeToParcel writes them; changing one side alone
     * would swap or corrupt the fields.
     */
    protected ServiceExpertise(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<ServiceExpertise> CREATOR = new Creator<ServiceExpertise>() {
        @Override
        public ServiceExpertise createFromParcel(Parcel in) {
            return new ServiceExpertise(in);
        }

        @Override
        public ServiceExpertise[] newArray(int size) {
            return new ServiceExpertise[size];
        }
    };

    public String getName() { return name; }
    public String getCode() { return code; }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }
}
