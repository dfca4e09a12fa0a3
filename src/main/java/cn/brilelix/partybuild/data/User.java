/*
 * Stores the logged-in user as a Realm object: user, party-member and organ ids, organ and short
 * names, parentLinkIds, a leaf-organ flag, the user type, the person's name, avatar URL and the
 * int isBfzz. Only imgUrl has a setter, so it is the one field the shown code can change after the
 * object is loaded.
 */
package cn.brilelix.partybuild.data;

import io.realm.RealmObject;

/**
 * 登录用户（登录接口 data，存 Realm）
 */
public class User extends RealmObject {
    private String uid;
    private int userId;
    private int partyMemberId;
    private int organId;
    private String organName;
    private String shortName;
    private String parentLinkIds;
    private boolean isLeafOrgan;
    private String userType;//PartyMember/NonPartyMember/PartyMemberSystem/System
    private String personName;
    private String imgUrl;
    private int isBfzz;//是否帮扶责任人

    public String getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }

    public int getPartyMemberId() {
        return partyMemberId;
    }

    public int getOrganId() {
        return organId;
    }

    public String getOrganName() {
        return organName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public boolean isIsLeafOrgan() {
        return isLeafOrgan;
    }

    public String getUserType() {
        return userType;
    }

    public String getPersonName() {
        return personName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Because User is a RealmObject, calling this on a managed instance needs an open write
     * transaction.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsBfzz() {
        return isBfzz;
    }
}
