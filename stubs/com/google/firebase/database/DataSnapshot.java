package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a Firebase data snapshot: the JSON value at a reference. Children come in Firebase's
 * key order: integer keys by value first, then the others by name.
 */
public class DataSnapshot {

    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    /** The snapshot of a child; its value is null where there is none. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(reference.child(key), childValue(value, key));
    }

    /** The last key of the path, null at the root. */
    public String getKey() {
        return reference.getKey();
    }

    /** The number of children. */
    public long getChildrenCount() {
        return keys().size();
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys()) {
            children.add(child(key));
        }
        return children;
    }

    /** The value as a new T, with each public field whose name is a key set to that key's value. */
    public <T> T getValue(Class<T> type) {
        // A string, number, boolean or list gives null here. Firebase converts such a value to the
        // class where it can and throws where it can't.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // Only public fields are set here, while Firebase's mapper also uses setters.
            for (Field field : type.getFields()) {
                Object fieldValue = ((JSONObject) value).opt(field.getName());
                if (fieldValue != null && fieldValue != JSONObject.NULL) {
                    field.set(object, fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Can't convert " + getKey() + " to " + type.getName(), e);
        }
    }

    static Object childValue(Object value, String key) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).opt(key);
        }
        if (value instanceof JSONArray && key.matches("\\d+")) {
            return ((JSONArray) value).opt(Integer.parseInt(key));
        }
        return null;
    }

    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        keys.removeIf(key -> childValue(value, key) == JSONObject.NULL);
        keys.sort(DataSnapshot::compareKeys);
        return keys;
    }

    private static int compareKeys(String x, String y) {
        // Keys of up to 18 digits count as integers here, while Firebase sorts as integers only
        // keys that parse as 32-bit integers.
        boolean xInt = x.matches("-?\\d{1,18}");
        boolean yInt = y.matches("-?\\d{1,18}");
        if (xInt && yInt) {
            return Long.compare(Long.parseLong(x), Long.parseLong(y));
        }
        if (xInt != yInt) {
            return xInt ? -1 : 1;
        }
        return x.compareTo(y);
    }
}
