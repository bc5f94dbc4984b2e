/*
 * Runs MapFragment's location permission flow with PermissionsDispatcher utilities. The flow
 * checks the grant, optionally shows a rationale, asks the system with request code 0, and routes
 * the result to the granted, denied or hint callback.
 */
package io.minovo.mobile.fragments.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapFragmentPermissionsDispatcher {
    public static final String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static void onRequestPermissionsResult(@NonNull MapFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // verifyPermissions requires every entry in grantResults to be granted; a partial
                // grant counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.showLocationPermissionHint();
                } else {
                    target.onLocationPermissionDenied();
                }
            default:
        }
    }

    public static void requestLocationPermissionsWithCheck(@NonNull MapFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            // When a rationale is due, the fragment receives a request object and later calls
            // proceed to ask or cancel to treat it as a denial.
            target.proceedWithPermission(new MapFragmentRequestLocationPermissionsPermissionRequest(target));
        } else {
            // Request code 0 must match the case handled in onRequestPermissionsResult.
            target.requestPermissions(locationPermissions, 0);
        }

    }

    public static final class MapFragmentRequestLocationPermissionsPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending request from holding on to the fragment; if the
         * fragment has been collected, proceed and cancel do nothing.
         */
        public final WeakReference<MapFragment> weakTarget;

        public MapFragmentRequestLocationPermissionsPermissionRequest(@NonNull MapFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MapFragment target = (MapFragment)this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(MapFragmentPermissionsDispatcher.locationPermissions, 0);
            }

        }

        @Override
        public void cancel() {
            MapFragment target = (MapFragment)this.weakTarget.get();
            if (target != null) {
                target.onLocationPermissionDenied();
            }
        }
    }
}
