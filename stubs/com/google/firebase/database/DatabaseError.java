/*
 * Stand-in for the Firebase Realtime Database's DatabaseError (not served by the registry here): the
 * in-memory database never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
