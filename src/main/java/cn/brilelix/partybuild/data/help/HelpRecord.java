/*
 * Holds one help-visit record (date, address, steps, finished/satisfied/known flags, detail link
 * and attached picture and video lists) and lets it be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order, so the two must always be edited
 * together. The other members are plain getters and setters with no checks, so nulls and any int
 * values are stored as given.
 */
package cn.brilelix.partybuild.data.help;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brilelix.partybuild.data.ServerPicFile;
import cn.brilelix.partybuild.data.ServerVideoFile;

import java.util.List;

/**
 * 帮扶周记录
 */
public class HelpRecord implements Parcelable {

    /**
     * Neither written to nor read from the parcel, so a record rebuilt through CREATOR has this
     * null; it is typed Object and nothing here converts it.
     */
    private Object updateDate;
    private int id;
    private int partyHelpId;
    private String helpAddress;
    /**
     * isFinished, isSatisfied and isKnow are ints rather than booleans; they travel through the
     * parcel as plain ints and no range is enforced.
     */
    private int isFinished;
    private String helpStep;
    private int isSatisfied;
    private int isKnow;
    private String helpDate;
    private String detailUri;
    /**
     * Both lists are written as typed lists, so each element is flattened by its own type's
     * writeToParcel and rebuilt through that type's CREATOR.
     */
    private List<ServerPicFile> files;
    private List<ServerVideoFile> videoFiles;

    /**
     * Leaves every field at its default (null or 0), for building a record and filling it through
     * the setters.
     */
    public HelpRecord() {
    }

    private String recordStatus;
    /**
     * Like updateDate, this list is not part of the parcel and comes back null after unparcelling.
     */
    private List<Integer> mIntegers;

    /**
     * Reads files, videoFiles, recordStatus, id, partyHelpId, helpDate, helpAddress, isFinished,
     * helpStep, isSatisfied, isKnow and detailUri in the order writeToParcel writes them. Adding,
     * removing or reordering one read without the matching write shifts every later value, for
     * example reading an int where a string was written.
     */
    protected HelpRecord(Parcel in) {
        // A null list written by writeTypedList comes back from createTypedArrayList as null, so a
        // missing files or videoFiles list stays null after the round trip.
        files = in.createTypedArrayList(ServerPicFile.CREATOR);
        videoFiles = in.createTypedArrayList(ServerVideoFile.CREATOR);

        recordStatus = in.readString();
        id = in.readInt();
        partyHelpId = in.readInt();
        helpDate = in.readString();
        helpAddress = in.readString();
        isFinished = in.readInt();
        helpStep = in.readString();
        isSatisfied = in.readInt();
        isKnow = in.readInt();
        detailUri = in.readString();
    }

    public static final Creator<HelpRecord> CREATOR = new Creator<HelpRecord>() {
        @Override
        public HelpRecord createFromParcel(Parcel in) {
            return new HelpRecord(in);
        }

        @Override
        public HelpRecord[] newArray(int size) {
            return new HelpRecord[size];
        }
    };

    public Object getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Object updateDate) {
        this.updateDate = updateDate;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPartyHelpId() {
        return partyHelpId;
    }

    public void setPartyHelpId(int partyHelpId) {
        this.partyHelpId = partyHelpId;
    }

    public String getHelpDate() {
        return helpDate;
    }

    public void setHelpDate(String helpDate) {
        this.helpDate = helpDate;
    }

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getHelpStep() {
        return helpStep;
    }

    public void setHelpStep(String helpStep) {
        this.helpStep = helpStep;
    }

    public int getIsSatisfied() {
        return isSatisfied;
    }

    public void setIsSatisfied(int isSatisfied) {
        this.isSatisfied = isSatisfied;
    }

    public int getIsKnow() {
        return isKnow;
    }

    public void setIsKnow(int isKnow) {
        this.isKnow = isKnow;
    }

    public List<ServerPicFile> getFiles() {
        return files;
    }

    public void setFiles(List<ServerPicFile> files) {
        this.files = files;
    }

    public List<ServerVideoFile> getVideoFiles() {
        return videoFiles;
    }

    public void setVideoFiles(List<ServerVideoFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public List<Integer> getIntegers() {
        return mIntegers;
    }

    public void setIntegers(List<Integer> integers) {
        mIntegers = integers;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; flags is not used.
        dest.writeTypedList(files);
        dest.writeTypedList(videoFiles);
        dest.writeString(recordStatus);
        dest.writeInt(id);
        dest.writeInt(partyHelpId);
        dest.writeString(helpDate);
        dest.writeString(helpAddress);
        dest.writeInt(isFinished);
        dest.writeString(helpStep);
        dest.writeInt(isSatisfied);
        dest.writeInt(isKnow);
        dest.writeString(detailUri);
    }

    public String getDetailUri() {
        return detailUri;
    }

    public void setDetailUri(String detailUri) {
        this.detailUri = detailUri;
    }
}
