/* Stand-in for Realm's RealmObject: the base of the stored model classes (see Realm). */
package io.realm;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.checkInWriteTransaction();
        Realm.objectsOf(getClass()).remove(this);
    }
}
