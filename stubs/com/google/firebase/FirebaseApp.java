/*
 * Stand-in for Firebase's FirebaseApp (not served by the registry here). The in-memory database of
 * this folder needs no set-up, so initializing hands back the one app of the process.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
