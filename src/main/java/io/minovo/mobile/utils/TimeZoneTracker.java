/*
 * Keeps the app's time zone current. The first getInstance call loads SingletonHolder, which
 * builds the tracker, and the constructor registers a receiver for time-zone broadcasts on the App
 * instance. Each broadcast then calls App.applyTimeZone. App.getInstance must therefore work
 * before that first call.
 */
package io.minovo.mobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.minovo.mobile.App;

public class TimeZoneTracker {
    public static class TimeZoneChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action reaching this receiver is ignored.
            if (!Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                return;
            }

            App.getInstance().applyTimeZone();
        }
    }

    /**
     * Singleton holder for this {@link TimeZoneTracker} singleton class.
     */
    public static class SingletonHolder {
        public static TimeZoneTracker instance = new TimeZoneTracker();
    }

    public static TimeZoneTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each construction registers one more receiver; getInstance builds only the holder's single
     * instance.
     */
    public TimeZoneTracker() {
        IntentFilter tzFilter = new IntentFilter();

        tzFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        // Register receiver that handles time zone changes
        App.getInstance().registerReceiver(new TimeZoneChangedReceiver(), tzFilter);
    }
}
