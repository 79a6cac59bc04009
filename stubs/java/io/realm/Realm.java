/* Stand-in for io.realm.Realm (Realm's native library cannot run on a desktop JVM): objects kept in a static in-memory list per class; writes only inside a transaction, rolled back if it throws. */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    /**
     * One store serves every instance whatever its configuration, whereas Realm keeps each
     * configuration's data apart.
     */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static boolean initialized;

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        // The snapshot is shallow, so a rollback undoes added or deleted objects but not field
        // changes, which Realm also reverts. Write transactions here do not exclude one another
        // across instances, so a rollback also discards writes another instance made meanwhile.
        Map<Class<?>, List<RealmObject>> before = new HashMap<>();
        synchronized (STORE) {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : STORE.entrySet()) {
                before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        inTransaction = true;
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            synchronized (STORE) {
                STORE.clear();
                STORE.putAll(before);
            }
            throw e;
        } finally {
            inTransaction = false;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        synchronized (STORE) {
            objects(clazz).add(object);
        }
        return object;
    }

    public void close() {
        closed = true;
    }

    /** 该类当前存着的对象（调用方持有 STORE 锁） */
    static List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }

    static Object lock() {
        return STORE;
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
