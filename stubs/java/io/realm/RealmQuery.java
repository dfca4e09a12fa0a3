// Stand-in for Realm's RealmQuery (io.realm): equalTo filters on fields read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(Object o) {
        for (int i = 0; i < fields.size(); i++) {
            Object have = Realm.read(fields.get(i), o), want = values.get(i);
            // A String sought in a number field, or the reverse, just fails to match here, where
            // Realm rejects such a query with IllegalArgumentException.
            boolean same = have instanceof Number && want instanceof Number
                    ? ((Number) have).longValue() == ((Number) want).longValue() : Objects.equals(have, want);
            if (!same) return false;
        }
        return true;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        for (E o : realm.all(clazz)) if (matches(o)) results.add(o);
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
