/*
 * Retrofit interface for the tracking endpoint: a GET to tracking with mobile=true fixed, plus
 * session, resultSet and selectedId queries, emitting one TrackingResponse through an RxJava
 * Observable.
 */
package io.minovo.mobile.places.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.minovo.mobile.places.api.responses.TrackingResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlacesService {

    @GET("tracking?mobile=true")
    Observable<TrackingResponse> tracking(
            @NonNull @Query("session") String session,
            @NonNull @Query("resultSet") String resultSet,
            @NonNull @Query("selectedId") String selectedId);

}
