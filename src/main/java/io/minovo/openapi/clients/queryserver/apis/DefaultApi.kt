/*
 * Describes a transit query server's HTTP API for Retrofit, which generates the implementation
 * that builds each URL, sends the request and converts the reply into the named response model.
 * Every path is relative and begins with the dialect segment, so the Retrofit instance needs a
 * base URL ending in a slash. Nothing is kept between calls. Apart from dialect and the POST body,
 * every parameter is nullable, and Retrofit leaves out null query and header values, so only the
 * filters a caller supplies reach the server.
 */
package io.minovo.openapi.clients.queryserver.apis

import io.minovo.openapi.clients.common.infrastructure.CollectionFormats.CSVParams
import io.minovo.openapi.clients.queryserver.models.AlertSearchMethodResponse
import io.minovo.openapi.clients.queryserver.models.ApiVersion
import io.minovo.openapi.clients.queryserver.models.ArrivalsAndDeparturesForLocationOTPMethodResponse
import io.minovo.openapi.clients.queryserver.models.ArrivalsAndDeparturesForStopOTPMethodResponse
import io.minovo.openapi.clients.queryserver.models.BicycleRentalMethodResponse
import io.minovo.openapi.clients.queryserver.models.Dialect
import io.minovo.openapi.clients.queryserver.models.MetadataResponse
import io.minovo.openapi.clients.queryserver.models.MultiRouteDetailsMethodResponse
import io.minovo.openapi.clients.queryserver.models.OnboardDepartPosition
import io.minovo.openapi.clients.queryserver.models.OnboardDepartSearchMethodResponse
import io.minovo.openapi.clients.queryserver.models.OptimizeType
import io.minovo.openapi.clients.queryserver.models.PlanTripResponse
import io.minovo.openapi.clients.queryserver.models.ReferencesMethodResponse
import io.minovo.openapi.clients.queryserver.models.RouteDetailsForStopMethodResponse
import io.minovo.openapi.clients.queryserver.models.RouteDetailsMethodResponse
import io.minovo.openapi.clients.queryserver.models.ScheduleForStopOTPMethodResponse
import io.minovo.openapi.clients.queryserver.models.SearchMethodResponse
import io.minovo.openapi.clients.queryserver.models.StatisticsResponse
import io.minovo.openapi.clients.queryserver.models.StopsForLocationResponse
import io.minovo.openapi.clients.queryserver.models.TicketingMethodResponse
import io.minovo.openapi.clients.queryserver.models.TripDetailsOTPMethodResponse
import io.minovo.openapi.clients.queryserver.models.VehicleForTripMethodResponse
import io.minovo.openapi.clients.queryserver.models.VehiclesForLocationMethodResponse
import io.minovo.openapi.clients.queryserver.models.VehiclesForRouteMethodResponse
import io.minovo.openapi.clients.queryserver.models.VehiclesForStopMethodResponse
import io.minovo.openapi.clients.queryserver.models.WalkProfile

import java.time.Instant

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Methods return Response<T> rather than T, so an HTTP error status does not throw: check
 * isSuccessful() or code() before reading body(), which is null for any non-2xx reply. Transport
 * and conversion failures still surface as exceptions from the suspending call.
 */
interface DefaultApi {
    
    /**
     * Response<Unit> means any reply body is not turned into a model, so the caller sees only the
     * status code and headers. Every identifier is optional on the client side, so nothing here
     * enforces which combination the server requires.
     */
    @GET("{dialect}/api/where/booking-redirect")
    suspend fun bookingRedirect(@Path ("dialect") dialect: Dialect, @Query ("routeId") routeId: kotlin.String?, @Query ("directionId") directionId: kotlin.String?, @Query ("tripId") tripId: kotlin.String?, @Query ("serviceDate") serviceDate: kotlin.String?, @Query ("boardStopId") boardStopId: kotlin.String?, @Query ("alightStopId") alightStopId: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("appVersion") appVersion: kotlin.String?): Response<Unit>
    
    /**
     * clientLat and clientLon are Doubles, but lat, lon, latSpan and lonSpan are Floats. For
     * magnitudes between 32 and 64 a Float steps by 2^-18, about 3.8e-6 degrees or roughly 0.4 m
     * of latitude, so those coordinates lose precision before they are sent. List parameters
     * become one repeated query key per element, in list order.
     */
    @GET("{dialect}/api/where/arrivals-and-departures-for-location")
    suspend fun getArrivalsAndDeparturesForLocation(@Path ("dialect") dialect: Dialect, @Query ("groupLimit") groupLimit: kotlin.Int?, @Query ("clientLon") clientLon: kotlin.Double?, @Query ("clientLat") clientLat: kotlin.Double?, @Query ("minutesBefore") minutesBefore: kotlin.Int?, @Query ("minutesAfter") minutesAfter: kotlin.Int?, @Query("stopId") stopId: kotlin.collections.List<kotlin.String>?, @Query("includeRouteId") includeRouteId: kotlin.collections.List<kotlin.String>?, @Query ("time") time: kotlin.Long?, @Query ("onlyDepartures") onlyDepartures: kotlin.Boolean?, @Query ("limit") limit: kotlin.Int?, @Query ("lat") lat: kotlin.Float?, @Query ("lon") lon: kotlin.Float?, @Query ("latSpan") latSpan: kotlin.Float?, @Query ("lonSpan") lonSpan: kotlin.Float?, @Query ("radius") radius: kotlin.Int?, @Query ("query") query: kotlin.String?, @Query ("minResult") minResult: kotlin.Int?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<ArrivalsAndDeparturesForLocationOTPMethodResponse>
    
    /**
     * With stopId = listOf("A", "B") and every other argument null, the request is
     * {dialect}/api/where/arrivals-and-departures-for-stop?stopId=A&stopId=B. An empty list adds
     * no stopId key at all, so the server sees the same request as for null.
     */
    @GET("{dialect}/api/where/arrivals-and-departures-for-stop")
    suspend fun getArrivalsAndDeparturesForStop(@Path ("dialect") dialect: Dialect, @Query ("minutesBefore") minutesBefore: kotlin.Int?, @Query ("minutesAfter") minutesAfter: kotlin.Int?, @Query("stopId") stopId: kotlin.collections.List<kotlin.String>?, @Query("includeRouteId") includeRouteId: kotlin.collections.List<kotlin.String>?, @Query ("time") time: kotlin.Long?, @Query ("onlyDepartures") onlyDepartures: kotlin.Boolean?, @Query ("limit") limit: kotlin.Int?, @Query ("lat") lat: kotlin.Float?, @Query ("lon") lon: kotlin.Float?, @Query ("latSpan") latSpan: kotlin.Float?, @Query ("lonSpan") lonSpan: kotlin.Float?, @Query ("radius") radius: kotlin.Int?, @Query ("query") query: kotlin.String?, @Query ("minResult") minResult: kotlin.Int?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<ArrivalsAndDeparturesForStopOTPMethodResponse>
    
    /**
     * The routerId, appVersion, version and includeReferences arguments appear on most methods
     * here. includeReferences is passed through as a CSVParams object, and its text form comes
     * from that type and the configured converters rather than from this interface.
     */
    @GET("{dialect}/api/where/bicycle-rental")
    suspend fun getBicycleRentalStations(@Path ("dialect") dialect: Dialect, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<BicycleRentalMethodResponse>
    
    /**
     * time is a Long and is written as a plain number. Nothing on the client side checks its unit
     * or range.
     */
    @GET("{dialect}/api/where/metadata")
    suspend fun getMetadata(@Path ("dialect") dialect: Dialect, @Query ("time") time: kotlin.Long?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<MetadataResponse>
    
    /**
     * Unlike getRouteDetails, routeId here is a list, sent as repeated routeId keys so that
     * several routes can be asked for in one request.
     */
    @GET("{dialect}/api/where/multi-route-details")
    suspend fun getMultiRouteDetails(@Path ("dialect") dialect: Dialect, @Query("routeId") routeId: kotlin.collections.List<kotlin.String>?, @Query ("date") date: kotlin.String?, @Query ("related") related: kotlin.Boolean?, @Query ("operative") operative: kotlin.Boolean?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<MultiRouteDetailsMethodResponse>
    
    /**
     * This is the only method with default null arguments, so callers may name just the filters
     * they need. If a caller passes only dialect, the request carries no query string at all.
     */
    @GET("{dialect}/api/where/references")
    suspend fun getReferences(@Path ("dialect") dialect: Dialect, @Query("agencyId") agencyId: kotlin.collections.List<kotlin.String>? = null, @Query("alertId") alertId: kotlin.collections.List<kotlin.String>? = null, @Query("routeId") routeId: kotlin.collections.List<kotlin.String>? = null, @Query("stopId") stopId: kotlin.collections.List<kotlin.String>? = null, @Query ("appVersion") appVersion: kotlin.String? = null, @Query ("version") version: ApiVersion? = null, @Query ("routerId") routerId: kotlin.String? = null, @Query ("includeReferences") includeReferences: CSVParams? = null): Response<ReferencesMethodResponse>
    
    /**
     * This takes one routeId. The date is a free-form String, and this interface does not validate
     * its format.
     */
    @GET("{dialect}/api/where/route-details")
    suspend fun getRouteDetails(@Path ("dialect") dialect: Dialect, @Query ("routeId") routeId: kotlin.String?, @Query ("date") date: kotlin.String?, @Query ("related") related: kotlin.Boolean?, @Query ("operative") operative: kotlin.Boolean?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<RouteDetailsMethodResponse>
    
    /**
     * stopId is a single String here, while the arrivals and schedule calls accept lists.
     */
    @GET("{dialect}/api/where/route-details-for-stop")
    suspend fun getRouteDetailsForStop(@Path ("dialect") dialect: Dialect, @Query ("stopId") stopId: kotlin.String?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<RouteDetailsForStopMethodResponse>
    
    /**
     * onlyDepartures is sent as true or false only when non-null. Leaving it null leaves the
     * choice to the server's default.
     */
    @GET("{dialect}/api/where/schedule-for-stop")
    suspend fun getScheduleForStop(@Path ("dialect") dialect: Dialect, @Query("stopId") stopId: kotlin.collections.List<kotlin.String>?, @Query ("date") date: kotlin.String?, @Query ("onlyDepartures") onlyDepartures: kotlin.Boolean?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<ScheduleForStopOTPMethodResponse>
    
    /**
     * This call takes nothing but the dialect, so every request for a given dialect is identical.
     */
    @GET("{dialect}/api/where/statistics")
    suspend fun getStatistics(@Path ("dialect") dialect: Dialect): Response<StatisticsResponse>
    
    /**
     * The point-plus-span and point-plus-radius area forms are independent parameters. If both are
     * given, both are sent, and the client does not choose between them.
     */
    @GET("{dialect}/api/where/stops-for-location")
    suspend fun getStopsForLocation(@Path ("dialect") dialect: Dialect, @Query ("lat") lat: kotlin.Float?, @Query ("lon") lon: kotlin.Float?, @Query ("latSpan") latSpan: kotlin.Float?, @Query ("lonSpan") lonSpan: kotlin.Float?, @Query ("radius") radius: kotlin.Int?, @Query ("query") query: kotlin.String?, @Query ("minResult") minResult: kotlin.Int?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<StopsForLocationResponse>
    
    /**
     * ifModifiedSince goes out as a query number and ifModifiedSinceHeader as an If-Modified-Since
     * header; each is omitted when null and both are sent if both are set. A 304 reply lands
     * outside 2xx, so it comes back as a non-successful Response with a null body, and callers
     * must test code() for it.
     */
    @GET("{dialect}/api/where/ticketing-locations")
    suspend fun getTicketingData(@Path ("dialect") dialect: Dialect, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("full") full: kotlin.Boolean?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<TicketingMethodResponse>
    
    /**
     * vehicleId and tripId are both optional, so which of them identifies the trip is left to the
     * server. The same conditional-request pair as getTicketingData applies here.
     */
    @GET("{dialect}/api/where/trip-details")
    suspend fun getTripDetails(@Path ("dialect") dialect: Dialect, @Query ("vehicleId") vehicleId: kotlin.String?, @Query ("tripId") tripId: kotlin.String?, @Query ("date") date: kotlin.String?, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<TripDetailsOTPMethodResponse>
    
    /**
     * tripId and date are separate repeated keys. Each keeps its own list order, but the URL
     * carries no explicit pairing between a trip and a date.
     */
    @GET("{dialect}/api/where/vehicle-for-trip")
    suspend fun getVehicleForTrip(@Path ("dialect") dialect: Dialect, @Query("tripId") tripId: kotlin.collections.List<kotlin.String>?, @Query("date") date: kotlin.collections.List<kotlin.String>?, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<VehicleForTripMethodResponse>
    
    /**
     * The query text and the area parameters may be combined. Any null argument is simply omitted,
     * and a 304 for the conditional pair again yields a null body.
     */
    @GET("{dialect}/api/where/vehicles-for-location")
    suspend fun getVehiclesForLocation(@Path ("dialect") dialect: Dialect, @Query ("query") query: kotlin.String?, @Query ("lat") lat: kotlin.Float?, @Query ("lon") lon: kotlin.Float?, @Query ("latSpan") latSpan: kotlin.Float?, @Query ("lonSpan") lonSpan: kotlin.Float?, @Query ("radius") radius: kotlin.Int?, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<VehiclesForLocationMethodResponse>
    
    /**
     * routeId is repeated once per element. related is a Boolean flag sent as true or false only
     * when non-null.
     */
    @GET("{dialect}/api/where/vehicles-for-route")
    suspend fun getVehiclesForRoute(@Path ("dialect") dialect: Dialect, @Query("routeId") routeId: kotlin.collections.List<kotlin.String>?, @Query ("related") related: kotlin.Boolean?, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<VehiclesForRouteMethodResponse>
    
    /**
     * This takes a single stopId, unlike getArrivalsAndDeparturesForStop, and supports the same
     * conditional-request pair.
     */
    @GET("{dialect}/api/where/vehicles-for-stop")
    suspend fun getVehiclesForStop(@Path ("dialect") dialect: Dialect, @Query ("stopId") stopId: kotlin.String?, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<VehiclesForStopMethodResponse>
    
    /**
     * The parameters and response type are identical to planTrip; only the path differs. A change
     * to one signature therefore usually needs the same change in the other to keep them aligned.
     */
    @GET("{dialect}/api/where/plan-access")
    suspend fun planAccess(@Path ("dialect") dialect: Dialect, @Query ("fromPlace") fromPlace: kotlin.String?, @Query ("toPlace") toPlace: kotlin.String?, @Query("mode") mode: CSVParams?, @Query ("version") version: ApiVersion?, @Query ("appVersion") appVersion: kotlin.String?, @Query("includeReferences") includeReferences: CSVParams?, @Query ("usePatterns") usePatterns: kotlin.Boolean?, @Query ("routerId") routerId: kotlin.String?, @Query ("date") date: kotlin.String?, @Query ("time") time: kotlin.String?, @Query ("shouldBuyTickets") shouldBuyTickets: kotlin.Boolean?, @Query ("showIntermediateStops") showIntermediateStops: kotlin.Boolean?, @Query ("arriveBy") arriveBy: kotlin.Boolean?, @Query ("wheelchair") wheelchair: kotlin.Boolean?, @Query ("triangleSafetyFactor") triangleSafetyFactor: kotlin.Double?, @Query ("triangleSlopeFactor") triangleSlopeFactor: kotlin.Double?, @Query ("triangleTimeFactor") triangleTimeFactor: kotlin.Double?, @Query ("optimize") optimize: OptimizeType?, @Query ("walkProfile") walkProfile: WalkProfile?, @Query ("numItineraries") numItineraries: kotlin.Int?): Response<PlanTripResponse>
    
    /**
     * Here time is a String, not the Long used by the arrivals and metadata calls. mode is a
     * CSVParams like includeReferences. The three triangle factors are Doubles sent as given, and
     * the client does not check their range or sum.
     */
    @GET("{dialect}/api/where/plan-trip")
    suspend fun planTrip(@Path ("dialect") dialect: Dialect, @Query ("fromPlace") fromPlace: kotlin.String?, @Query ("toPlace") toPlace: kotlin.String?, @Query("mode") mode: CSVParams?, @Query ("version") version: ApiVersion?, @Query ("appVersion") appVersion: kotlin.String?, @Query("includeReferences") includeReferences: CSVParams?, @Query ("usePatterns") usePatterns: kotlin.Boolean?, @Query ("routerId") routerId: kotlin.String?, @Query ("date") date: kotlin.String?, @Query ("time") time: kotlin.String?, @Query ("shouldBuyTickets") shouldBuyTickets: kotlin.Boolean?, @Query ("showIntermediateStops") showIntermediateStops: kotlin.Boolean?, @Query ("arriveBy") arriveBy: kotlin.Boolean?, @Query ("wheelchair") wheelchair: kotlin.Boolean?, @Query ("triangleSafetyFactor") triangleSafetyFactor: kotlin.Double?, @Query ("triangleSlopeFactor") triangleSlopeFactor: kotlin.Double?, @Query ("triangleTimeFactor") triangleTimeFactor: kotlin.Double?, @Query ("optimize") optimize: OptimizeType?, @Query ("walkProfile") walkProfile: WalkProfile?, @Query ("numItineraries") numItineraries: kotlin.Int?): Response<PlanTripResponse>
    
    /**
     * lat and lon are optional Floats with the same precision limit as elsewhere. minResult is an
     * Int forwarded as-is.
     */
    @GET("{dialect}/api/where/search")
    suspend fun search(@Path ("dialect") dialect: Dialect, @Query ("query") query: kotlin.String?, @Query ("lat") lat: kotlin.Float?, @Query ("lon") lon: kotlin.Float?, @Query ("minResult") minResult: kotlin.Int?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<SearchMethodResponse>
    
    /**
     * start and end are Longs written as plain numbers. Nothing here ensures that start is not
     * after end.
     */
    @GET("{dialect}/api/where/alert-search")
    suspend fun searchAlerts(@Path ("dialect") dialect: Dialect, @Query ("query") query: kotlin.String?, @Query ("start") start: kotlin.Long?, @Query ("end") end: kotlin.Long?, @Query ("minResult") minResult: kotlin.Int?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?): Response<AlertSearchMethodResponse>
    
    /**
     * This is the only POST method. The body is a non-null list serialized by the configured
     * converter, so an empty list is still sent as an empty collection rather than being dropped
     * like a null query value.
     */
    @POST("{dialect}/api/where/onboard-depart-search")
    suspend fun searchForOnboardDepartVehicles(@Path ("dialect") dialect: Dialect, @Query ("ifModifiedSince") ifModifiedSince: kotlin.Long?, @Header ("If-Modified-Since") ifModifiedSinceHeader: Instant?, @Query ("appVersion") appVersion: kotlin.String?, @Query ("version") version: ApiVersion?, @Query ("routerId") routerId: kotlin.String?, @Query ("includeReferences") includeReferences: CSVParams?, @Body body: kotlin.collections.List<OnboardDepartPosition>): Response<OnboardDepartSearchMethodResponse>
    
}
