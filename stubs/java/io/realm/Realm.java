// Stand-in for Realm (io.realm): an in-memory store of object copies per model class; the real engine is native.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final ThreadLocal<Realm> CACHE = new ThreadLocal<>();
    private static boolean initialized;
    private int refs;
    private boolean inTransaction;

    private Realm() {
    }

    /** A new process starts with an empty store. */
    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (STORE) {
            STORE.clear();
        }
        initialized = true;
    }

    /** One instance per thread, reference counted: it closes when every getDefaultInstance has its close. */
    public static Realm getDefaultInstance() {
        if (!initialized) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        Realm realm = CACHE.get();
        if (realm == null) {
            realm = new Realm();
            CACHE.set(realm);
        }
        realm.refs++;
        return realm;
    }

    public void close() {
        if (refs > 0 && --refs == 0) {
            // Writes already sit in the shared store, so closing mid-transaction undoes nothing,
            // unlike Realm, which cancels the open transaction and discards its changes.
            inTransaction = false;
            if (CACHE.get() == this) CACHE.remove();
        }
    }

    void check(boolean write) {
        if (refs == 0) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        if (write && !inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    public void beginTransaction() {
        check(false);
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
    }

    public void commitTransaction() {
        check(false);
        if (!inTransaction) throw new IllegalStateException("Changes cannot be committed: the Realm is not in a write transaction.");
        inTransaction = false;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        check(false);
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy; an object whose @PrimaryKey value is already stored replaces that one. */
    public void insertOrUpdate(RealmModel object) {
        check(true);
        Object copy = copy(object);
        Field pk = primaryKey(object.getClass());
        synchronized (STORE) {
            List<Object> list = STORE.get(object.getClass());
            if (list == null) STORE.put(object.getClass(), list = new ArrayList<>());
            if (pk != null) {
                Object key = read(pk, copy);
                for (int i = 0; i < list.size(); i++) {
                    if (Objects.equals(read(pk, list.get(i)), key)) {
                        list.set(i, copy);
                        return;
                    }
                }
            }
            list.add(copy);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insertOrUpdate(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        check(true);
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> clazz) {
        check(false);
        synchronized (STORE) {
            List<Object> list = STORE.get(clazz);
            // The list is new but holds the stored objects themselves, so editing a query result
            // changes the store at once with no transaction check, where Realm throws outside a
            // write transaction.
            return list == null ? new ArrayList<E>() : new ArrayList<>((List<E>) list);
        }
    }

    void remove(Class<?> clazz, Collection<?> objects) {
        check(true);
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        gone.addAll(objects);
        synchronized (STORE) {
            List<Object> list = STORE.get(clazz);
            if (list != null) list.removeIf(gone::contains);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    /** The declared fields of the class and its superclasses below RealmObject, made accessible. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    private static Object copy(Object object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            Object copy = ctor.newInstance();
            for (Field f : fields(object.getClass())) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                // Field values are copied by reference, so a list or object held by a field stays
                // shared with the caller, unlike Realm, which copies the whole object graph.
                f.set(copy, f.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + object.getClass(), e);
        }
    }
}
