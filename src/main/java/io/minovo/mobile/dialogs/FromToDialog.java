/*
 * Asks whether a map point should be the trip's start or its destination, then reverse-geocodes
 * that point and posts a Place under "fromToDialog" with a "from" flag. A tap starts a one-time
 * request on ApiResourceService, and its handler builds the Place, using the geocoded name when
 * the answer contains one. The coordinates come from location either way. sendResult posts the
 * result and dismisses the dialog. Cancelling posts from=false with no place. location is saved as
 * two doubles and restored in onCreateDialog.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.databinding.DialogFromToBinding;
import io.minovo.mobile.widgets.Place;

public class FromToDialog extends BaseDialogFragment {

    /**
     * Read by the handler when an answer arrives and by onSaveInstanceState, so it must be set
     * before either runs.
     */
    public LatLng location;

    public static FromToDialog newInstance(LatLng location) {
        FromToDialog dialog = new FromToDialog();
        dialog.setLocation(location);
        return dialog;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    private void onFromClick(View view) {
        reverseGeocode(true);
    }

    private void onToClick(View view) {
        reverseGeocode(false);
    }

    /**
     * The Handler is created on the thread that handles the tap, and it carries which button was
     * tapped to the answer. A second tap before the answer starts a second request.
     */
    public final void reverseGeocode(boolean from) {
        ReverseGeocodeRequest reverseGeocodeReq = new ReverseGeocodeRequest();
        reverseGeocodeReq.setType("place");
        reverseGeocodeReq.setLatLng(location);

        ApiResourceService.getInstance()
                .registerOnce(reverseGeocodeReq, new Handler(new ReverseGeocodeHandler(from)));
    }

    /**
     * "from" is always set and "place" only when it is non-null. The dialog dismisses itself after
     * posting. An answer that arrives once the dialog is gone is dropped.
     */
    public final void sendResult(boolean from, Place place) {
        if (!isAdded()) {
            return;
        }
        Bundle result = new Bundle();

        if (place != null) {
            result.putParcelable("place", place);
        }

        result.putBoolean("from", from);

        getParentFragmentManager().setFragmentResult("fromToDialog", result);

        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(false, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the point before the layout is built, so a tap after recreation geocodes the
        // same coordinates.
        if (savedInstanceState != null) {
            location = new LatLng(
                    savedInstanceState.getDouble("lat"),
                    savedInstanceState.getDouble("lng"));
        }

        Dialog dialog = new Dialog(getContext());

        DialogFromToBinding binding = DialogFromToBinding.inflate(getLayoutInflater());
        // The dialog stays open until an answer reaches sendResult.
        binding.from.setOnClickListener(this::onFromClick);
        binding.to.setOnClickListener(this::onToClick);

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putDouble("lat", location.latitude);
        bundle.putDouble("lng", location.longitude);
        super.onSaveInstanceState(bundle);
    }

    /**
     * An inner class, so it reads the dialog's current location and calls its sendResult. from is
     * fixed per request.
     */
    public class ReverseGeocodeHandler extends ApiResourceHandler<ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {

        public boolean from;

        public ReverseGeocodeHandler(boolean from) {
            this.from = from;
        }

        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            Place place = new Place();
            place.setCurrentLocation(false);
            place.setCoordIsFromMap(true);
            place.setCoords(location);

            sendResult(from, place);
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            // Both the entry and its place must be present before the geocoded titles are used.
            if (response.getData().getEntry() != null && response.getData().getEntry().getPlace() != null) {
                AbstractPlace geocodedPlace = response.getData().getEntry().getPlace();

                Place place = new Place();
                place.setPlaceId(geocodedPlace.id);
                place.setCurrentLocation(false);
                place.setCoordIsFromMap(true);
                place.setName(geocodedPlace.mainTitle);
                place.setSubName(geocodedPlace.subTitle);
                // Keeps the tapped coordinates rather than any taken from the geocoded place.
                place.setCoords(location);

                sendResult(from, place);
            } else {
                onRequestResponse(request, response);
            }
        }
    }
}
