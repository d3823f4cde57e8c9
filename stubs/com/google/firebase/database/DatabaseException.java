/*
 * Stand-in for the Firebase Realtime Database's DatabaseException (not served by the registry here):
 * FirebaseUI's adapter names it in its error path, so the class must exist for the adapter to load.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
}
