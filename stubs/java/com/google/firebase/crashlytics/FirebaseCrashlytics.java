/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (the real library needs Firebase's crash
 * reporting service and a build id from its Gradle plugin, and throws without them): the messages the app logs
 * for crash reports go to the device log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
