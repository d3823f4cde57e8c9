/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (not served by the registry here):
 * a path in the in-memory FirebaseDatabase of this folder.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        // Keys are "-" and 19 digits, not Firebase's 20-character push IDs.
        return child(database.pushKey());
    }

    /** Stores a String or a Map of children here; null removes the node. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }
}
