/*
 * Declares what a nearby-style context has to offer. It updates its search area from a position
 * fix and reports whether nearby mode is active. It also starts loads of points of interest,
 * vehicles, stops, bicycle rental stations and ticketing locations. Each loader pairs one request
 * type with its response model, takes a handler and a timestamp, and returns a
 * BaseContext.Subscription.
 */
package io.minovo.mobile.context;

import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.bkk.request.BicycleRentalApiRequest;
import io.minovo.mobile.api.bkk.request.PoiLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.StopsForLocationApiRequest;
import io.minovo.mobile.api.bkk.request.TicketingLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.poi.TransitPoi;

public interface INearbyContext {
    /**
     * Takes the position, bearing, visible span as latitude and longitude deltas, speed in metres
     * per second, altitude, accuracy in metres, and a flag for centring the map.
     */
    void updateSearchArea(boolean locationPresent, double latitude, double longitude, double bearing, double latitudeDelta, double longitudeDelta, double speedMetersPerSecond, double altitude, double locationAccuracyMeters, boolean centerMap);

    boolean isNearbyActive();

    /**
     * Points of interest and ticketing use the single-entry TransitEntryWithReferences wrapper,
     * while vehicles, stops and bike stations use the list wrapper.
     */
    BaseContext.Subscription loadFountains(IApiResourceHandler<PoiLocationsApiRequest, TransitEntryWithReferences<TransitPoi>> handler, long timestamp);

    BaseContext.Subscription loadVehicles(IApiResourceHandler<VehiclesForLocationApiRequest, TransitListEntryWithReferences<TransitVehicle>> handler, long timestamp);

    BaseContext.Subscription loadStops(IApiResourceHandler<StopsForLocationApiRequest, TransitListEntryWithReferences<TransitStop>> handler, long timestamp);

    BaseContext.Subscription loadBicycleRentalStations(IApiResourceHandler<BicycleRentalApiRequest, TransitListEntryWithReferences<TransitBikeRentalStation>> handler, long timestamp);

    BaseContext.Subscription loadTicketingLocations(IApiResourceHandler<TicketingLocationsApiRequest, TransitEntryWithReferences<TransitTicketing>> handler, long timestamp);
}
