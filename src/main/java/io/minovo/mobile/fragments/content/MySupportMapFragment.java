/*
 * Wraps Google's SupportMapFragment and puts its map view inside a FrameLayout that reports each
 * touch-down to a parent MapFragment, which then turns off its my-location mode. When the map is
 * ready, it turns off indoor maps, zoom controls, the toolbar and the location button, keeps the
 * compass, and enables the my-location layer only if fine location is granted. onDestroy switches
 * that layer off and drops the map reference.
 */
package io.minovo.mobile.fragments.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import io.minovo.mobile.App;

@SuppressLint("SyntheticAccessor")
public class MySupportMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    public GoogleMap googleMap;
    public View mapView;

    /**
     * Static entry point used by TouchableWrapper to reach its owning fragment.
     */
    public static void onMapTouched(final MySupportMapFragment fragment) {
        fragment.notifyParentTouched();
    }

    public final void notifyParentTouched() {
        final Fragment parentFragment = getParentFragment();
        // Only a MapFragment parent is notified; with any other parent, the touch is ignored.
        if (parentFragment instanceof MapFragment) {
            ((MapFragment) parentFragment).disableMyLocation();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Calls made before onMapReady are ignored, not stored for later.
        if (googleMap == null) {
            return;
        }
        googleMap.setMyLocationEnabled(enabled);
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the inner map view, not the touch wrapper that onCreateView gave the framework.
        return mapView;
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap googleMap) {

        this.googleMap = googleMap;
        googleMap.setIndoorEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        setMyLocationEnabled(App.getInstance().hasPermission("android.permission.ACCESS_FINE_LOCATION"));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mapView = super.onCreateView(inflater, container, savedInstanceState);
        final FrameLayout frameLayout = new TouchableWrapper(inflater.getContext(), this);
        frameLayout.addView(mapView);
        // The map is requested only after the view exists, and this fragment receives onMapReady.
        this.getMapAsync(this);
        return frameLayout;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        // The layer is switched off only while it is on and fine location is still granted,
        // because setMyLocationEnabled needs that permission.
        if (googleMap != null && googleMap.isMyLocationEnabled() && App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap.setMyLocationEnabled(false);
        }
        googleMap = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @SuppressLint("ViewConstructor")
    public static class TouchableWrapper extends FrameLayout {
        public final MySupportMapFragment owner;

        public TouchableWrapper(@NonNull final Context context, @NonNull final MySupportMapFragment owner) {

            super(context);
            this.setVisibility(View.VISIBLE);
            this.owner = owner;
        }

        @Override
        public boolean dispatchTouchEvent(@NonNull final MotionEvent event) {
            // Reacting only to ACTION_DOWN notifies the owner once per gesture; the event is still
            // dispatched normally, so the map handles the gesture too.
            if (event.getAction() == MotionEvent.ACTION_DOWN && owner != null) {
                onMapTouched(owner);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
