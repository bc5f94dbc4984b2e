/*
 * Sends analytics events to Firebase through one shared instance that is created lazily. logEvent
 * and logEventWithParam log at once on the calling thread. logApiRequest also writes a Crashlytics
 * breadcrumb, then posts the event as a what=1 message to a Handler on the main looper, which
 * unwraps the AnalyticsEventHolder and logs it there. Every event name passes through sanitizeName
 * before it reaches Firebase.
 */
package io.minovo.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.minovo.mobile.App;

public class AnalyticsUtils {

	public static AnalyticsUtils instance;

	public FirebaseAnalytics analytics;

	public Handler handler;

	public AnalyticsUtils() {
		analytics = App.getInstance().getAnalytics();
		// Bound to the main looper, so queued API-request events are logged on the main thread
		// whichever thread called logApiRequest; messages with any other code are dropped.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					AnalyticsEventHolder holder = (AnalyticsEventHolder) msg.obj;
					dispatchLogEvent(AnalyticsUtils.this, holder.name, holder.params);
				}
			}
		};
	}

	public static AnalyticsUtils create() {
		return new AnalyticsUtils();
	}

	public static AnalyticsUtils getInstance() {
		if (instance == null) {
			instance = create();
		}
		return instance;
	}

	@NonNull
	public final Bundle buildBundle(String key, String value) {
		Bundle bundle = new Bundle();
		// A null key or value gives an empty bundle, so the event is still logged, just without
		// the parameter.
		if (key != null && value != null) {
			bundle.putString(key, value);
		}
		return bundle;
	}

	/**
	 * Replaces each character outside A-Z, a-z and 0-9 with an underscore, then cuts the result to
	 * 40 characters; for example "stop/departures" becomes "stop_departures". A null name throws.
	 */
	public final String sanitizeName(String name) {
		String result = name.replaceAll("[^A-Za-z0-9]", "_");
		if (result.length() > 40) {
			result = result.substring(0, 40);
		}
		return result;
	}

	public final void logFirebaseEvent(String name, Bundle bundle) {
		analytics.logEvent(sanitizeName(name), bundle);
	}

	public void logApiRequest(String requestType, String status) {
		Bundle bundle = new Bundle();
		bundle.putString("request_type", sanitizeName(requestType));
		bundle.putString("status", status);
		FirebaseCrashlytics.getInstance().log("Api request '" + requestType + "' with status " + status);
		handler.obtainMessage(1, new AnalyticsEventHolder("api_request", bundle)).sendToTarget();
	}

	public static class AnalyticsEventHolder {
		public String name;
		public Bundle params;

		public AnalyticsEventHolder(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}
	}

	public void logEvent(String name, Bundle bundle) {
		logFirebaseEvent(name, bundle);
	}

	public void logEventWithParam(String name, String key, String value) {
		logEvent(name, buildBundle(key, value));
	}

	public static void dispatchLogEvent(AnalyticsUtils utils, String name, Bundle bundle) {
		utils.logFirebaseEvent(name, bundle);
	}

}
