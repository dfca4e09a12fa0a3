/*
 * Carries one work-history entry of six string fields and lets it pass between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order, so the two must change together. CREATOR is what the
 * framework calls to rebuild single instances and arrays.
 */
package cn.brilelix.partybuild.admin.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkResume implements Parcelable {

    private String duty; // 现任职务
    private String orgnization; // 在何组织团体担任何实务
    private String provePeople; // 证明人
    private String workEndDate;
    /**
     * The dates and workLife are kept as plain strings, and nothing here checks or parses their
     * format.
     */
    private String workStartDate;
    private String workLife;

    public WorkResume() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: duty, orgnization, provePeople,
     * workEndDate, workStartDate, workLife. Reordering only one side silently swaps field values
     * rather than failing.
     */
    protected WorkResume(Parcel in) {
        duty = in.readString();
        orgnization = in.readString();
        provePeople = in.readString();
        workEndDate = in.readString();
        workStartDate = in.readString();
        workLife = in.readString();
    }

    public static final Creator<WorkResume> CREATOR = new Creator<WorkResume>() {
        @Override
        public WorkResume createFromParcel(Parcel in) {
            return new WorkResume(in);
        }

        @Override
        public WorkResume[] newArray(int size) {
            return new WorkResume[size];
        }
    };

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(String orgnization) {
        this.orgnization = orgnization;
    }

    public String getProvePeople() {
        return provePeople;
    }

    public void setProvePeople(String provePeople) {
        this.provePeople = provePeople;
    }

    public String getWorkEndDate() {
        return workEndDate;
    }

    public void setWorkEndDate(String workEndDate) {
        this.workEndDate = workEndDate;
    }

    public String getWorkStartDate() {
        return workStartDate;
    }

    public void setWorkStartDate(String workStartDate) {
        this.workStartDate = workStartDate;
    }

    public String getWorkLife() {
        return workLife;
    }

    public void setWorkLife(String workLife) {
        this.workLife = workLife;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(duty);
        parcel.writeString(orgnization);
        parcel.writeString(provePeople);
        parcel.writeString(workEndDate);
        parcel.writeString(workStartDate);
        parcel.writeString(workLife);
    }

    /**
     * Each field is printed inside quotes, so a field that was never set prints as duty='null'.
     */
    @Override
    public String toString() {
        return "WorkResume{" +
                "duty='" + duty + '\'' +
                ", orgnization='" + orgnization + '\'' +
                ", provePeople='" + provePeople + '\'' +
                ", workEndDate='" + workEndDate + '\'' +
                ", workStartDate='" + workStartDate + '\'' +
                ", workLife='" + workLife + '\'' +
                '}';
    }
}
