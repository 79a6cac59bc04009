/* Stand-in for io.realm.RealmQuery (Realm's native library cannot run on a desktop JVM): a query over the objects Realm keeps for one class. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.lock()) {
            for (RealmObject object : Realm.objects(clazz)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }
}
