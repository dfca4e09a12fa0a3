// Stand-in for Realm's RealmResults (io.realm): a snapshot list of the matching stored objects.
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm's, these lists accept add and remove.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        realm.remove(clazz, this);
        boolean had = !isEmpty();
        clear();
        return had;
    }
}
