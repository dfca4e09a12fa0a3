/*
 * Describes one help pairing between a party member and a help object for a given year. It is
 * stored as a Realm row keyed by id, passed between components as a Parcelable, and sortable by
 * pinyin initial through IContactor. writeToParcel and the Parcel constructor move eleven fields
 * in one shared order, so they must be changed together. Getters and setters store values without
 * checks.
 */
package cn.brilelix.partybuild.data.help;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Helpor extends RealmObject implements Parcelable, IContactor {
    /**
     * Realm treats id as the primary key, so each stored row needs a distinct id; saving another
     * Helpor with the same id through an update-style copy replaces the existing row.
     */
    @PrimaryKey
    private int id;
    private String recordStatus;
    private int partyMemberId;
    private String partyMemberName;

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * Stored as an int, not a boolean; in the parcel it comes right after helps.
     */
    private int isCompleted;
    private String parentLinkIds;

    public int getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    /**
     * helpCount is not written to the parcel, so a Helpor rebuilt through CREATOR has it as 0,
     * unlike helps, which is parceled.
     */
    private int helpCount;
    private int helpObjectId;
    private String helpObjectName;
    private int helps;
    private String helpYear;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Helpor() {
    }

    /**
     * Reads in the same order writeToParcel writes; sortLetters comes last, so an entry keeps its
     * pinyin initial after crossing a parcel.
     */
    protected Helpor(Parcel in) {
        recordStatus = in.readString();
        id = in.readInt();
        partyMemberId = in.readInt();
        partyMemberName = in.readString();
        helpObjectId = in.readInt();
        helpObjectName = in.readString();
        helps = in.readInt();
        isCompleted = in.readInt();
        helpYear = in.readString();
        parentLinkIds = in.readString();
        sortLetters = in.readString();
    }

    public static final Creator<Helpor> CREATOR = new Creator<Helpor>() {
        @Override
        public Helpor createFromParcel(Parcel in) {
            return new Helpor(in);
        }

        @Override
        public Helpor[] newArray(int size) {
            return new Helpor[size];
        }
    };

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

    public int getPartyMemberId() {
        return partyMemberId;
    }

    public void setPartyMemberId(int partyMemberId) {
        this.partyMemberId = partyMemberId;
    }

    public String getPartyMemberName() {
        return partyMemberName;
    }

    public void setPartyMemberName(String partyMemberName) {
        this.partyMemberName = partyMemberName;
    }

    public int getHelpObjectId() {
        return helpObjectId;
    }

    public void setHelpObjectId(int helpObjectId) {
        this.helpObjectId = helpObjectId;
    }

    public String getHelpObjectName() {
        return helpObjectName;
    }

    public void setHelpObjectName(String helpObjectName) {
        this.helpObjectName = helpObjectName;
    }

    public int getHelps() {
        return helps;
    }

    public void setHelps(int helps) {
        this.helps = helps;
    }

    public String getHelpYear() {
        return helpYear;
    }

    public void setHelpYear(String helpYear) {
        this.helpYear = helpYear;
    }

    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public void setParentLinkIds(String parentLinkIds) {
        this.parentLinkIds = parentLinkIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must mirror the read order of the Parcel constructor; the flags argument i is not used.
        parcel.writeString(recordStatus);
        parcel.writeInt(id);
        parcel.writeInt(partyMemberId);
        parcel.writeString(partyMemberName);
        parcel.writeInt(helpObjectId);
        parcel.writeString(helpObjectName);
        parcel.writeInt(helps);
        parcel.writeInt(isCompleted);
        parcel.writeString(helpYear);
        parcel.writeString(parentLinkIds);
        parcel.writeString(sortLetters);
    }

    /**
     * Returned as stored; nothing in this class derives it from partyMemberName, so it stays null
     * until setSortLetters is called.
     */
    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    private String sortLetters;  //显示数据拼音的首字母

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
