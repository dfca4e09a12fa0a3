/*
 * Holds a record linking a party member and party organisation to an accredited enterprise, with
 * weekly and yearly guidance counters. The same object is both persisted by Realm and passed
 * between Android components as a Parcelable. Getters and setters give direct access to every
 * field, with no validation or derived values. The finish rates are strings set from outside
 * rather than computed from the counts. writeToParcel and the Parcel constructor walk the same
 * fixed sequence of fields, and CREATOR connects them for the framework.
 */
package cn.brilelix.partybuild.data.instructor;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject makes Realm manage the fields as columns, and implementing Parcelable lets
 * the object travel in Intents or Bundles. The two mechanisms are independent, so a field can be
 * persisted and still not be parceled.
 */
public class InstrCompany extends RealmObject implements Parcelable{
    private int id;
    private String guideInfoId;
    private int partyOrganId;
    private String organizationChart;
    private String partyOrganName;// 所属党组织
    private int partyMemberId;// 党员id
    private String partyMemberName;// 党员name
    private String phone;// 党员电话
    private String accreditDate;//时间
    private String accreditEnterpriseId;//企业
    /**
     * Realm requires primary key values to be unique, so the enterprise name, not id, identifies a
     * stored row. Saving a second object with the same name either fails or replaces the existing
     * row, depending on which Realm call is used.
     */
    @PrimaryKey
    private String accreditEnterpriseName;//企业名
    private String accreditEnterpriseList;//企业list
    private int objectWeekEffectGuides;// 一周内有效指导次数
    private int objectWeekShouldGuides;//一周内应该指导次数
    private int objectYearEffectGuides;//一年内有效指导次数
    private int objectYearShouldGuides;//一年内应该指导次数
    private int objectYearGuides;
    private String objectWeekFinishRate;// 一周内完成率
    private String objectYearFinishRate;// 一年内完成率
    private String instrucator;// 专员

    private String sortLetters; // 显示数据拼音的首字母

    /**
     * Realm needs a public no-argument constructor to create managed instances, and all fields
     * start at null or zero.
     */
    public InstrCompany() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names; reordering one side without the other shifts every later value. Fields not
     * written there, such as guideInfoId, organizationChart, accreditEnterpriseId,
     * accreditEnterpriseList and both finish rates, stay null in the rebuilt copy.
     */
    protected InstrCompany(Parcel in) {
        this.id = in.readInt();
        this.partyOrganId = in.readInt();
        this.partyOrganName = in.readString();
        this.partyMemberId = in.readInt();
        this.partyMemberName = in.readString();
        this.phone = in.readString();
        this.accreditDate = in.readString();
        this.accreditEnterpriseName = in.readString();
        this.objectWeekEffectGuides = in.readInt();
        this.objectWeekShouldGuides = in.readInt();
        this.objectYearEffectGuides = in.readInt();
        this.objectYearShouldGuides = in.readInt();
        this.objectYearGuides = in.readInt();
        this.instrucator = in.readString();
        this.sortLetters = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getGuideInfoId() {
        return guideInfoId;
    }

    public void setGuideInfoId(String guideInfoId) {
        this.guideInfoId = guideInfoId;
    }

    public int getPartyOrganId() {
        return partyOrganId;
    }

    public void setPartyOrganId(int partyOrganId) {
        this.partyOrganId = partyOrganId;
    }

    public String getOrganizationChart() {
        return organizationChart;
    }

    public void setOrganizationChart(String organizationChart) {
        this.organizationChart = organizationChart;
    }

    public String getPartyOrganName() {
        return partyOrganName;
    }

    public void setPartyOrganName(String partyOrganName) {
        this.partyOrganName = partyOrganName;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccreditDate() {
        return accreditDate;
    }

    public void setAccreditDate(String accreditDate) {
        this.accreditDate = accreditDate;
    }

    public String getAccreditEnterpriseId() {
        return accreditEnterpriseId;
    }

    public void setAccreditEnterpriseId(String accreditEnterpriseId) {
        this.accreditEnterpriseId = accreditEnterpriseId;
    }

    public String getAccreditEnterpriseName() {
        return accreditEnterpriseName;
    }

    public void setAccreditEnterpriseName(String accreditEnterpriseName) {
        this.accreditEnterpriseName = accreditEnterpriseName;
    }

    public String getAccreditEnterpriseList() {
        return accreditEnterpriseList;
    }

    public void setAccreditEnterpriseList(String accreditEnterpriseList) {
        this.accreditEnterpriseList = accreditEnterpriseList;
    }

    public int getObjectWeekEffectGuides() {
        return objectWeekEffectGuides;
    }

    public void setObjectWeekEffectGuides(int objectWeekEffectGuides) {
        this.objectWeekEffectGuides = objectWeekEffectGuides;
    }

    public int getObjectWeekShouldGuides() {
        return objectWeekShouldGuides;
    }

    public void setObjectWeekShouldGuides(int objectWeekShouldGuides) {
        this.objectWeekShouldGuides = objectWeekShouldGuides;
    }

    public int getObjectYearEffectGuides() {
        return objectYearEffectGuides;
    }

    public void setObjectYearEffectGuides(int objectYearEffectGuides) {
        this.objectYearEffectGuides = objectYearEffectGuides;
    }

    public int getObjectYearShouldGuides() {
        return objectYearShouldGuides;
    }

    public void setObjectYearShouldGuides(int objectYearShouldGuides) {
        this.objectYearShouldGuides = objectYearShouldGuides;
    }

    public String getObjectWeekFinishRate() {
        return objectWeekFinishRate;
    }

    public void setObjectWeekFinishRate(String objectWeekFinishRate) {
        this.objectWeekFinishRate = objectWeekFinishRate;
    }

    public String getObjectYearFinishRate() {
        return objectYearFinishRate;
    }

    public void setObjectYearFinishRate(String objectYearFinishRate) {
        this.objectYearFinishRate = objectYearFinishRate;
    }

    public String getInstrucator() {
        return instrucator;
    }

    public void setInstrucator(String instrucator) {
        this.instrucator = instrucator;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getObjectYearGuides() {
        return objectYearGuides;
    }

    public void setObjectYearGuides(int objectYearGuides) {
        this.objectYearGuides = objectYearGuides;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and each value is written as a plain int or a possibly null
     * string. For example, an object with id 7 and partyOrganId 3 writes 7 and then 3 first, and
     * the constructor reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(partyOrganId);
        parcel.writeString(partyOrganName);
        parcel.writeInt(partyMemberId);
        parcel.writeString(partyMemberName);
        parcel.writeString(phone);
        parcel.writeString(accreditDate);
        parcel.writeString(accreditEnterpriseName);
        parcel.writeInt(objectWeekEffectGuides);
        parcel.writeInt(objectWeekShouldGuides);
        parcel.writeInt(objectYearEffectGuides);
        parcel.writeInt(objectYearShouldGuides);
        parcel.writeInt(objectYearGuides);
        parcel.writeString(instrucator);
        parcel.writeString(sortLetters);
    }
    /**
     * The framework looks up this public static field by name to rebuild instances, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<InstrCompany> CREATOR = new Creator<InstrCompany>() {
        @Override
        public InstrCompany createFromParcel(Parcel in) {
            return new InstrCompany(in);
        }

        // Returns an array of the given size with every slot null, which the framework then fills.
        @Override
        public InstrCompany[] newArray(int size) {
            return new InstrCompany[size];
        }
    };
}
