/*
 * Stand-in for the Firebase Realtime Database's Query (not served by the registry here): listens to
 * one node of the in-memory FirebaseDatabase of this folder.
 */
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Calls the listener before returning, unlike Firebase, whose first event arrives later.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.add(path, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.add(path, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(path, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.remove(path, listener, true);
    }
}
