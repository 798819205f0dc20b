/*
 * Stand-in for Firebase Realtime Database, which no registry here serves. It holds only the two
 * members MainActivity calls; it keeps no data and talks to no server.
 */
package com.google.firebase.database;

import android.util.Log;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private boolean persistenceEnabled;

    /**
     * Unlike Firebase, works without an initialized FirebaseApp.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public synchronized void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
        Log.i("FirebaseDatabase", "stand-in: persistence enabled " + enabled);
    }
}
