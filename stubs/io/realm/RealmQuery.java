/* Stand-in for Realm's RealmQuery: filters the in-memory store of Realm by public fields. */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private List<E> matches = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Class<E> clazz) {
        for (RealmObject object : Realm.objectsOf(clazz)) {
            matches.add((E) object);
        }
    }

    /** Reads a field, following links such as "period.id"; null where a link is missing. */
    private static Object valueOf(Object object, String fieldPath) {
        for (String name : fieldPath.split("\\.")) {
            if (object == null) return null;
            try {
                object = object.getClass().getField(name).get(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field '" + fieldPath + "' in " + object.getClass().getSimpleName(), e);
            }
        }
        return object;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : matches) {
            Object fieldValue = valueOf(object, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue)) kept.add(object);
        }
        matches = kept;
        return this;
    }

    public RealmResults<E> findAll() {
        // Copies the matches into a fixed list that later writes leave unchanged, unlike Realm,
        // whose results update themselves as the data changes.
        return new RealmResults<>(matches);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        RealmResults<E> results = findAll();
        Collections.sort(results, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E first, E second) {
                Comparable<Object> a = (Comparable<Object>) valueOf(first, fieldName);
                Comparable<Object> b = (Comparable<Object>) valueOf(second, fieldName);
                int order = a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
                return sortOrder == Sort.ASCENDING ? order : -order;
            }
        });
        return results;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public Number sum(String fieldName) {
        double sum = 0.0;
        for (E object : matches) {
            Number value = (Number) valueOf(object, fieldName);
            if (value != null) sum += value.doubleValue();
        }
        // Always a Double in this stub, while Realm gives a Long for an integer field.
        return sum;
    }
}
