/*
 * Wraps the fused location provider in a lazily created singleton that holds whether updates are
 * wanted, the latest fix and a rolling two-minute track. Activities call resumeUpdates and
 * pauseUpdates. refreshLocationUpdates weighs permission, system location mode and whether a fix
 * is already held, then either starts a settings check or cancels updates. A passing settings
 * check leads to requestLocationUpdates, while a resolvable failure goes to
 * handleSettingsException, which may open a system dialog through the attached activity. Each fix
 * that reaches locationCallback is stored, passed to the map listeners and recorded in history,
 * and each state change is reported to availability listeners as a LocationAvailability value.
 */
package io.minovo.mobile.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;

import io.minovo.mobile.App;
import io.minovo.mobile.listeners.LocationAvailabilityListener;
import io.minovo.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationManager {

	/**
	 * Single shared instance created by getInstance; the lint suppression covers the Activity it
	 * keeps in the activity field.
	 */
	@SuppressLint("StaticFieldLeak")
	public static LocationManager instance;

	public final FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(App.getInstance());
	public final Set<LocationSource.OnLocationChangedListener> locationChangedListeners = new HashSet<>();
	/**
	 * True between resumeUpdates and pauseUpdates; refreshIfActive does nothing while it is false.
	 */
	public boolean isActive;
	/**
	 * Set by onPermissionResult and cleared by the next refreshPermissionState, so that one call
	 * skips recomputing highAccuracyEnabled.
	 */
	public boolean permissionRequested = false;
	public final Set<LocationAvailabilityListener> availabilityListeners = new HashSet<>();

	/**
	 * Latest fix. It is null before the first result and after stopLocationUpdates, and
	 * refreshLocationUpdates reads null as meaning a settings check is still needed.
	 */
	public Location lastLocation;
	public LatLngBounds visibleBounds;
	/**
	 * True at start only if fine permission is granted and system location is on;
	 * handleSettingsException reads it to choose between the dialog and LOCATION_NOT_PROPERLY_SET,
	 * then clears it.
	 */
	public boolean highAccuracyEnabled = App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && isLocationModeEnabled();
	/**
	 * Samples from the last two minutes in arrival order, pruned by recordLocationHistory;
	 * getLocationHistory returns this same list.
	 */
	public final List<LocationHistory> locationHistory = new ArrayList<>();

	public enum LocationAvailability {
		LOCATION_OK, LOCATION_NOT_PROPERLY_SET, LOCATION_PERMISSION_DISABLED, LOCATION_IN_PROGRESS, LOCATION_NOT_FOUND, LOCATION_FOUND
	}

	/**
	 * Activity used to start the settings resolution dialog; detachActivity clears it only when it
	 * is handed this same activity.
	 */
	public Activity activity = null;

	public final LocationCallback locationCallback = new LocationCallback() {
		// When the provider reports no location, falls back to the cached last location. The
		// returned task is checked at once and not waited on, so the fallback runs only if the
		// task has already succeeded with a non-null fix.
		@SuppressLint("MissingPermission")
		@Override
		public void onLocationAvailability(@NonNull com.google.android.gms.location.LocationAvailability locationAvailability) {
			super.onLocationAvailability(locationAvailability);
			if (!locationAvailability.isLocationAvailable()) {
				Task<Location> lastLocationTask = fusedLocationClient.getLastLocation();
				if (lastLocationTask.isSuccessful() && lastLocationTask.getResult() != null) {
					// Wraps the cached fix in a LocationResult so it takes the same path as a live
					// update.
					onLocationResult(LocationResult.create(Collections.singletonList(lastLocationTask.getResult())));
				}
			}
		}

		// Stores the newest fix, reports LOCATION_FOUND, passes the fix to each map listener, then
		// records it; recordLocationHistory reads lastLocation, so it has to come after the
		// assignment.
		@Override
		public void onLocationResult(@NonNull LocationResult locationResult) {
			lastLocation = locationResult.getLastLocation();
			LogUtils.logInfo("LocationManager", "Received location: " + lastLocation.getLatitude() + ", " + lastLocation.getLongitude());
			notifyAvailabilityChanged(LocationAvailability.LOCATION_FOUND);
			for (LocationSource.OnLocationChangedListener listener : locationChangedListeners) {
				listener.onLocationChanged(lastLocation);
			}
			recordLocationHistory();
		}
	};


	public static LocationManager getInstance() {
		if (instance == null)
			instance = new LocationManager();
		return instance;
	}

	/**
	 * A fix counts as outdated if it is null, has an accuracy radius above 500 metres, or is more
	 * than two minutes old. The tests run in that order and only the first failing reason is
	 * logged. For example, a fix with accuracy 30 taken 150000 ms ago fails the age test, because
	 * 150000 > 120000.
	 */
	public static boolean isLocationOutdated(Location location) {
		boolean isOutdated = true;
		StringBuilder reason = new StringBuilder("Location is outdated, because it is ");
		if (location == null) {
			reason.append("null");
		} else if (location.getAccuracy() > 500) {
			reason.append("not accurate enough");
		} else if (System.currentTimeMillis() - location.getTime() > DateUtils.MINUTE_IN_MILLIS * 2) {
			reason.append("not updated for a while");
		} else {
			isOutdated = false;
		}
		if (isOutdated) {
			LogUtils.logInfo("LocationManager", reason.toString());
		}
		return isOutdated;
	}

	/**
	 * getResult rethrows a failed settings check as ApiException. On success updates start,
	 * RESOLUTION_REQUIRED goes to the dialog logic, and any other status ends in
	 * LOCATION_NOT_FOUND.
	 */
	private void onLocationSettingsResult(Task<LocationSettingsResponse> task) {
		try {
			task.getResult(ApiException.class);
			requestLocationUpdates();
		} catch (ApiException e) {
			if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
				handleSettingsException(e);
			} else {
				LogUtils.logErrorWithThrowable("LocationManager", "Failed to get LocationSettingsResponse, cannot get location", e);
				notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_FOUND);
			}
		}
	}

	public void detachActivity(Activity activity) {
		if (activity == this.activity) {
			this.activity = null;
		}
	}

	public void notifyAvailabilityChanged(LocationAvailability availability) {
		LogUtils.logInfo("LocationManager", "LocationAvailability changed: " + availability.name());
		for (LocationAvailabilityListener listener : availabilityListeners) {
			listener.onLocationAvailabilityChanged(availability);
		}
	}

	/**
	 * Recomputes highAccuracyEnabled unless a permission result was just handled, then clears the
	 * flag so that the following call recomputes again.
	 */
	public void refreshPermissionState() {
		if (!permissionRequested) {
			highAccuracyEnabled = App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && isLocationModeEnabled();
		}
		permissionRequested = false;
	}

	public void resumeUpdates(Activity activity) {
		isActive = true;
		this.activity = activity;
		refreshLocationUpdates();
	}

	/**
	 * stopLocationUpdates also drops lastLocation, so the next resume starts a new settings check
	 * when permission and location mode allow it.
	 */
	public void pauseUpdates() {
		stopLocationUpdates();
		isActive = false;
	}

	public void removeAvailabilityListener(LocationAvailabilityListener listener) {
		availabilityListeners.remove(listener);
	}

	public void removeLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
		locationChangedListeners.remove(listener);
	}

	/**
	 * Starts a settings check only when fine permission is granted, no fix is held and location
	 * mode is on. Stops updates only when a fix is held but permission or mode is gone. With a fix
	 * and both conditions met, running updates are left alone; with no fix and no permission,
	 * nothing happens.
	 */
	public final void refreshLocationUpdates() {
		if (hasFineLocationPermission() && !hasLastLocation() && isLocationModeEnabled()) {
			requestLocationSettings();
		} else if (hasLastLocation() && (!hasFineLocationPermission() || !isLocationModeEnabled())) {
			stopLocationUpdates();
		}
	}

	public void setVisibleBounds(LatLngBounds bounds) {
		visibleBounds = bounds;
	}

	/**
	 * Removes the callback on every call, but logs and clears lastLocation only if a fix was held.
	 */
	public final void stopLocationUpdates() {
		fusedLocationClient.removeLocationUpdates(locationCallback);
		if (lastLocation == null) return;
		LogUtils.logInfo("LocationManager", "Unsubscribed from location updates");
		lastLocation = null;
	}

	public void refreshIfActive() {
		if (isActive) {
			refreshLocationUpdates();
		}
	}

	public void addAvailabilityListener(LocationAvailabilityListener listener) {
		availabilityListeners.add(listener);
	}

	public void addLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
		locationChangedListeners.add(listener);
	}

	/**
	 * High-accuracy request with a 2000 ms interval, used both for the settings check and for the
	 * subscription.
	 */
	public final LocationRequest createLocationRequest() {
		return new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 2000L).build();
	}

	/**
	 * Asks the settings client whether the device can serve this request; the answer arrives
	 * asynchronously in onLocationSettingsResult.
	 */
	public void requestLocationSettings() {
		LocationRequest locationRequest = createLocationRequest();

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(App.getInstance().getApplicationContext())
				.checkLocationSettings(builder.build());
		task.addOnCompleteListener(this::onLocationSettingsResult);
	}

	@Nullable
	public Location getLastLocation() {
		return lastLocation;
	}

	@Nullable
	public LatLng getLastLatLng() {
		if (lastLocation != null)
			return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		return null;
	}

	public List<LocationHistory> getLocationHistory() {
		return locationHistory;
	}

	/**
	 * Reports LOCATION_IN_PROGRESS before subscribing. Results arrive in locationCallback on the
	 * main looper, and a SecurityException ends in LOCATION_NOT_FOUND.
	 */
	public final void requestLocationUpdates() {
		LocationRequest locationRequest = createLocationRequest();
		notifyAvailabilityChanged(LocationAvailability.LOCATION_IN_PROGRESS);
		LogUtils.logInfo("LocationManager", "Sending location request with priority " + locationRequest.getPriority());
		try {
			fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
		} catch (SecurityException e) {
			LogUtils.logErrorWithThrowable("LocationManager", "SecurityException occured while trying to get location", e);
			notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_FOUND);
		}
	}

	public LatLngBounds getVisibleBounds() {
		return visibleBounds;
	}

	/**
	 * Needs a non-null lastLocation. Pruning compares seconds: at time 1000 an entry stamped 879
	 * is removed (121 > 120), while one stamped 880 stays.
	 */
	public final void recordLocationHistory() {
		long time = System.currentTimeMillis() / 1000L;
		// Speed from Location is in m/s and times 3.6 gives km/h, so 10 m/s is stored as 36.
		locationHistory.add(new LocationHistory(lastLocation.getLatitude(), lastLocation.getLongitude(), time, lastLocation.getSpeed() * 3.6));
		// Keep only the entries of the last two minutes
		locationHistory.removeIf(loc -> time - loc.timestamp > 120);
	}

	/**
	 * Setting permissionRequested keeps highAccuracyEnabled unchanged through the next
	 * refreshPermissionState. RESULT_OK subscribes without another settings check. RESULT_CANCELED
	 * reports LOCATION_PERMISSION_DISABLED if system location is off and LOCATION_NOT_PROPERLY_SET
	 * otherwise. Any other code is ignored.
	 */
	public void onPermissionResult(int resultCode) {
		permissionRequested = true;
		switch (resultCode) {
			case Activity.RESULT_OK:
				requestLocationUpdates();
				break;
			case Activity.RESULT_CANCELED:
				LogUtils.logInfo("LocationManager", "Asked for location permissions, but the user denied it");
				if (!isLocationModeEnabled()) {
					notifyAvailabilityChanged(LocationAvailability.LOCATION_PERMISSION_DISABLED);
				} else {
					notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_PROPERLY_SET);
				}
				break;
		}
	}

	/**
	 * Once the intro is marked shown, a session that started with high accuracy gets
	 * LOCATION_NOT_PROPERLY_SET instead of a dialog. Because the flag is then cleared, a second
	 * failure shows the dialog, unless refreshPermissionState recomputes the flag first.
	 */
	public final void handleSettingsException(ApiException e) {
		// The first time, always try to resolve the location settings
		if (!App.getInstance().isIntroShown()) {
			resolveSettingsException(e);
			App.getInstance().markIntroShown();

		} else if (highAccuracyEnabled) {
			LogUtils.logInfo("LocationManager", "User did not enable high accuracy in system settings, but sent high accuracy location request on app start");
			notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_PROPERLY_SET);

		} else {
			resolveSettingsException(e);
		}
		highAccuracyEnabled = false;
	}

	/**
	 * Starts the dialog with request code 103 only when an activity is attached; with none
	 * attached nothing is reported. A non-resolvable exception fails the cast and, like a failed
	 * intent send, ends in LOCATION_NOT_FOUND.
	 */
	public final void resolveSettingsException(ApiException e) {
		try {
			ResolvableApiException resolvable = (ResolvableApiException) e;
			Activity activity = this.activity;
			if (activity != null)
				resolvable.startResolutionForResult(activity, 103);
		} catch (IntentSender.SendIntentException sendEx) {
			LogUtils.logErrorWithThrowable("LocationManager", "SendIntendException occured while trying to resolve location settings", sendEx);
			notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_FOUND);
		} catch (ClassCastException ccEx) {
			LogUtils.logErrorWithThrowable("LocationManager", "ClassCastException occured while trying to resolve location settings", ccEx);
			notifyAvailabilityChanged(LocationAvailability.LOCATION_NOT_FOUND);
		}
	}

	public final boolean hasFineLocationPermission() {
		return App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public final boolean hasLastLocation() {
		return lastLocation != null;
	}

	/**
	 * Any mode other than off counts as enabled; a missing setting counts as disabled.
	 */
	public boolean isLocationModeEnabled() {
		try {
			return Settings.Secure.getInt(App.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
		} catch (Settings.SettingNotFoundException e) {
			LogUtils.logErrorWithThrowable("LocationManager", "Location mode setting is not found", e);
			return false;
		}
	}
}
