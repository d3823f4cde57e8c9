/*
 * Stand-in for the Firebase Realtime Database client (not served by the registry here): one small
 * working in-memory database a process. A node is a String or a sorted map of its children; a change
 * builds new maps along its path, so a snapshot never changes. Listeners hear each change at, above
 * or under their node on the calling thread, as it is made.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private long lastPush;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static boolean under(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object tree(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = tree(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static Object with(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return tree(value);
        }
        TreeMap<String, Object> map = new TreeMap<>(children(node));
        Object child = with(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    Object get(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = children(node).get(key);
        }
        return node;
    }

    void set(String path, Object value) {
        root = with(root, keys(path), 0, value);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registrations.contains(registration)
                    && (under(path, registration.path) || under(registration.path, path))) {
                registration.deliver();
            }
        }
    }

    String pushKey() {
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis());
        // Keys are a dash and the counter as 19 zero-padded digits, so they sort in push order by
        // plain string comparison, unlike Firebase's push ids, which also carry random characters.
        return String.format("-%019d", lastPush);
    }

    void add(String path, Object listener, boolean child) {
        Registration registration = new Registration(path, listener, child);
        registrations.add(registration);
        // The new listener hears the current value at once on the calling thread, before add
        // returns, whereas Firebase delivers events asynchronously on the main thread;
        // MainActivityTest's read helper depends on this.
        registration.deliver();
    }

    void remove(String path, Object listener, boolean child) {
        registrations.removeIf(registration -> registration.path.equals(path)
                && registration.listener == listener && registration.child == child);
    }

    private class Registration {
        final String path;
        final Object listener;
        final boolean child;
        Map<String, Object> known = Collections.emptyMap();

        Registration(String path, Object listener, boolean child) {
            this.path = path;
            this.listener = listener;
            this.child = child;
        }

        void deliver() {
            Object value = get(path);
            if (!child) {
                ((ValueEventListener) listener).onDataChange(new DataSnapshot(key(path), value));
                return;
            }
            ChildEventListener events = (ChildEventListener) listener;
            Map<String, Object> before = known;
            known = children(value);
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!known.containsKey(entry.getKey())) {
                    events.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : known.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                if (!before.containsKey(entry.getKey())) {
                    events.onChildAdded(snapshot, previous);
                } else if (!before.get(entry.getKey()).equals(entry.getValue())) {
                    events.onChildChanged(snapshot, previous);
                }
                previous = entry.getKey();
            }
        }
    }
}
