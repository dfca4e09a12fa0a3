/*
 * Wraps BaseServer for Contactor: it reads all stored contactors, inserts or updates a batch by
 * primary key, and deletes every Contactor, each in its own call. The returned list is live and
 * tied to the Realm opened in the constructor, so it must be used before closeRealm.
 */
package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.contactor.Contactor;
import cn.brilelix.partybuild.data.server.base.BaseServer;

import java.util.List;

/**
 * 走访对象选择结果（ContactActivity 存，AddContactActivity 取）
 */
public class ContactorServer extends BaseServer {

    public List<Contactor> queryContactorsFromRealm() {
        return super.queryRealmObjectFromRealm(Contactor.class);
    }

    public void addContactorToRealms(List<Contactor> contactors) {
        super.insertRealmObjects(contactors);
    }

    public void deleContactorFromRealm() {
        super.deleRealmObjectFromRealm(Contactor.class);
    }
}
