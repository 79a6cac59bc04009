/* Stand-in for io.realm.RealmObject (Realm's native library cannot run on a desktop JVM): the base of the classes Realm keeps in memory. */
package io.realm;

public abstract class RealmObject {
}
