/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (not served by the registry here): a
 * node's key and its value, a String or a sorted Map of its children, as it was when taken.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts, unlike Firebase, which also maps data into bean classes.
        return valueType.cast(value);
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, FirebaseDatabase.children(value).get(name));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : FirebaseDatabase.children(value).entrySet()) {
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return children;
    }
}
