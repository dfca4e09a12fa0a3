/*
 * Gives Realm-backed data classes one Realm from the default configuration. Every read goes
 * through query(), which turns a field-to-value map into chained equalTo filters, and every write
 * goes through write(), which wraps the change in one transaction. Results are live objects tied
 * to mRealm, so they must not be used after closeRealm or on another thread.
 */
package cn.brilelix.partybuild.data.server.base;

import cn.brilelix.partybuild.util.Loger;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Realm 读写的公共方法；条件 Map 的每一项是 equalTo(字段, 值)
 */
public class BaseServer {
    protected Realm mRealm;

    public BaseServer() {
        mRealm = Realm.getDefaultInstance();
    }

    public void closeRealm() {
        mRealm.close();
    }

    private <E extends RealmModel> RealmQuery<E> query(Class<E> clazz, Map<String, Object> condition) {
        RealmQuery<E> query = mRealm.where(clazz);
        if (condition != null) {
            for (Map.Entry<String, Object> entry : condition.entrySet()) {
                Object value = entry.getValue();
                // Integer values are matched as ints, and any other value is compared by its
                // toString text. For example, {"id": 3, "name": "a"} becomes equalTo("id",
                // 3).equalTo("name", "a").
                if (value instanceof Integer) query.equalTo(entry.getKey(), (Integer) value);
                else query.equalTo(entry.getKey(), value == null ? null : value.toString());
            }
        }
        return query;
    }

    private void write(Runnable change) {
        mRealm.beginTransaction();
        // commitTransaction is in finally, so when the change throws, whatever it wrote before the
        // exception is still committed and the exception then propagates.
        try {
            change.run();
        } finally {
            mRealm.commitTransaction();
        }
    }

    public <E extends RealmModel> List<E> queryRealmObjectFromRealm(Class<E> clazz, Map<String, Object> condition) {
        return query(clazz, condition).findAll();
    }

    public <E extends RealmModel> List<E> queryRealmObjectFromRealm(Class<E> clazz) {
        return queryRealmObjectFromRealm(clazz, null);
    }

    public Object findSingleResult(Class<? extends RealmModel> clazz, Map<String, Object> condition) {
        // findFirst gives null when nothing matches, so callers must check the result.
        return query(clazz, condition).findFirst();
    }

    public Long queryRealmObjectsCount(Class<? extends RealmModel> clazz, Map<String, Object> condition) {
        return query(clazz, condition).count();
    }

    public Boolean existRealmObjectInRealm(Class<? extends RealmModel> clazz) {
        return query(clazz, null).count() > 0;
    }

    public void insertRealmObjects(final List<? extends RealmModel> objects) {
        write(() -> mRealm.insertOrUpdate(objects));
    }

    public void saveSingleRealmObject(Class<? extends RealmModel> clazz, final RealmObject object) {
        write(() -> mRealm.insertOrUpdate(object));
    }

    public void deleRealmObjectFromRealm(final Class<? extends RealmModel> clazz, final Map<String, Object> condition) {
        write(() -> query(clazz, condition).findAll().deleteAllFromRealm());
    }

    public void deleRealmObjectFromRealm(final Class<? extends RealmModel> clazz) {
        write(() -> mRealm.delete(clazz));
    }

    /**
     * 对满足条件的每条记录调用 setter（反射）
     */
    public void updateRealm(final Class<? extends RealmModel> clazz, String method, final Object value, Class<?> valueType, final Map<String, Object> condition) {
        final Method setter;
        try {
            // The setter is resolved before any transaction opens, so an unknown name is logged
            // and the method returns without touching data. valueType must match the parameter
            // exactly: int.class, not Integer.class, for a setter that takes an int.
            setter = clazz.getMethod(method, valueType);
        } catch (NoSuchMethodException e) {
            Loger.e("updateRealm no method-->>" + method);
            return;
        }
        write(() -> {
            for (RealmModel object : query(clazz, condition).findAll()) {
                try {
                    setter.invoke(object, value);
                } catch (Exception e) {
                    Loger.e("updateRealm error-->>" + e.getMessage());
                }
            }
        });
    }
}
