/*
 * A visit target kept in Realm and also used in pinyin-sorted lists. id is the primary key, so
 * insertOrUpdate with an existing id replaces the stored row instead of adding a second one.
 * sortLetters is the only field with a setter, and phone, address and the visit counts are
 * read-only.
 */
package cn.brilelix.partybuild.data.contactor;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 走访对象
 */
public class Contactor extends RealmObject implements IContactor {
    @PrimaryKey
    private int id;
    private int visits;//已走访次数
    private String phone;
    private String address;
    private int isCompleted;
    private int partyMemberId;
    private String partyMemberName;
    private int visitObjectId;
    private String visitObjectName;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public int getVisits() {
        return visits;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public String getVisitObjectName() {
        return visitObjectName;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * On a managed Realm instance this must be called inside a write transaction.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
