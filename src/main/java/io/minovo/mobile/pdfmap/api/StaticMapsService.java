/*
 * Retrofit description of the endpoint that lists PDF maps in a given language; the response
 * arrives as an RxJava Observable.
 */
package io.minovo.mobile.pdfmap.api;

import io.reactivex.Observable;
import io.minovo.mobile.pdfmap.api.responses.MapsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StaticMapsService {

    @GET("public/data/futar.bkk.hu/maps/")
    Observable<MapsResponse> getMaps(@Query("lang") String lang);

}
