/* Stand-in for io.realm.RealmResults (Realm's native library cannot run on a desktop JVM): the objects a query found, in insertion order. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** 从 Realm 和本结果中删除第 location 个对象 */
    public void deleteFromRealm(int location) {
        realm.checkWrite();
        E object = objects.remove(location);
        synchronized (Realm.lock()) {
            List<RealmObject> stored = Realm.objects(clazz);
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i) == object) {
                    stored.remove(i);
                    break;
                }
            }
        }
    }
}
