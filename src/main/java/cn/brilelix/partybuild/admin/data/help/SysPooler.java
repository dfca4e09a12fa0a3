/*
 * Holds one record's fields as received and implements IContactor, so the pinyin sorting utility
 * can sort or group it through getSortLetters. Nothing here computes sortLetters: callers must set
 * it with setSortLetters before sorting, or getSortLetters returns null. Every other member is a
 * plain getter and setter pair with no validation, and setters store values unchanged.
 */
package cn.brilelix.partybuild.admin.data.help;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

public class SysPooler implements IContactor {

    /**
     * createUserId through recordStatus are stored exactly as set. The date fields are plain
     * strings that this class never parses or compares.
     */
    private int createUserId;
    private int createOrganId;
    private String createDate;
    private int updateUserId;
    private String updateDate;
    private String recordStatus;
    /**
     * Kept as a single string; this class does not split or interpret it.
     */
    private String parentLinkIds;
    /**
     * id is a primitive int, so a record whose id was never set reads as 0.
     */
    private int id;
    private String name;
    private String sex;
    private int partyOrganId;
    private String partyOrganName;
    /**
     * birthday is declared Object, as are difficultTypeName, yearIncome, allowancesNo, visitYear
     * and files. They accept any value, and their getters return Object, so callers must check the
     * runtime type before casting.
     */
    private Object birthday;
    private String phone;
    private String address;
    /**
     * isDifficult and isAllowances are ints rather than booleans. The class gives no meaning to
     * particular values, and both read 0 when never set.
     */
    private int isDifficult;
    private String difficultType;
    private Object difficultTypeName;
    /**
     * familyNum and outYear default to 0, so here a real 0 cannot be told apart from a value that
     * was never set.
     */
    private int familyNum;
    private Object yearIncome;
    private int isAllowances;
    private Object allowancesNo;
    private String poorReason;
    private Object visitYear;
    /**
     * helpYear is a String while visitYear is an Object, so the two year fields need different
     * handling by callers.
     */
    private String helpYear;
    private String houseNumber;
    /**
     * idCard, phone and houseNumber are free strings with no format or length check.
     */
    private String idCard;
    private int outYear;
    private Object files;
    /**
     * model is stored as given; no member here reads it.
     */
    private String model;
    /**
     * This is the only field the IContactor contract uses; it stays null until setSortLetters is
     * called.
     */
    private String sortLetters;


    /**
     * Returns exactly what was last passed to setSortLetters, or null if nothing was. A sorter
     * that compares these keys must allow for null.
     */
    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getCreateOrganId() {
        return createOrganId;
    }

    public void setCreateOrganId(int createOrganId) {
        this.createOrganId = createOrganId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getPartyOrganId() {
        return partyOrganId;
    }

    public void setPartyOrganId(int partyOrganId) {
        this.partyOrganId = partyOrganId;
    }

    public String getPartyOrganName() {
        return partyOrganName;
    }

    public void setPartyOrganName(String partyOrganName) {
        this.partyOrganName = partyOrganName;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDifficult() {
        return isDifficult;
    }

    public void setIsDifficult(int isDifficult) {
        this.isDifficult = isDifficult;
    }

    public String getDifficultType() {
        return difficultType;
    }

    public void setDifficultType(String difficultType) {
        this.difficultType = difficultType;
    }

    public Object getDifficultTypeName() {
        return difficultTypeName;
    }

    public void setDifficultTypeName(Object difficultTypeName) {
        this.difficultTypeName = difficultTypeName;
    }

    public int getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(int familyNum) {
        this.familyNum = familyNum;
    }

    public Object getYearIncome() {
        return yearIncome;
    }

    public void setYearIncome(Object yearIncome) {
        this.yearIncome = yearIncome;
    }

    public int getIsAllowances() {
        return isAllowances;
    }

    public void setIsAllowances(int isAllowances) {
        this.isAllowances = isAllowances;
    }

    public Object getAllowancesNo() {
        return allowancesNo;
    }

    public void setAllowancesNo(Object allowancesNo) {
        this.allowancesNo = allowancesNo;
    }

    public String getPoorReason() {
        return poorReason;
    }

    public void setPoorReason(String poorReason) {
        this.poorReason = poorReason;
    }

    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public void setParentLinkIds(String parentLinkIds) {
        this.parentLinkIds = parentLinkIds;
    }

    public Object getVisitYear() {
        return visitYear;
    }

    public void setVisitYear(Object visitYear) {
        this.visitYear = visitYear;
    }

    public String getHelpYear() {
        return helpYear;
    }

    public void setHelpYear(String helpYear) {
        this.helpYear = helpYear;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getOutYear() {
        return outYear;
    }

    public void setOutYear(int outYear) {
        this.outYear = outYear;
    }

    /**
     * Returns the raw Object held in files, which has no declared element type, so callers must
     * check and cast it.
     */
    public Object getFiles() {
        return files;
    }

    public void setFiles(Object files) {
        this.files = files;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
