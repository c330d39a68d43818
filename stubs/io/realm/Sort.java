/* Stand-in for Realm's Sort: the order of RealmQuery.findAllSorted. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
