/*
 * Stand-in for com.google.firebase.appindexing.FirebaseUserActions (Firebase App Indexing is not served, and there
 * is no search index on this machine to report to): each start and end of a user action goes to the device log.
 */
package com.google.firebase.appindexing;

import android.content.Context;
import android.util.Log;

public class FirebaseUserActions {

    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance(Context context) {
        return INSTANCE;
    }

    public void start(Action action) {
        Log.i("FirebaseUserActions", "start " + action.type + " " + action.name + " " + action.url);
    }

    public void end(Action action) {
        Log.i("FirebaseUserActions", "end " + action.type + " " + action.name + " " + action.url);
    }
}
