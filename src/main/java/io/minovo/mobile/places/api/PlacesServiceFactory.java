/*
 * Builds and caches the Retrofit PlacesService. getService creates it on first use, and
 * resetService drops it so the next getService picks up the current server URL and credentials.
 * intercept stamps every request with a User-Agent and, when credentials exist, an Authorization
 * header.
 */
package io.minovo.mobile.places.api;

import com.google.gson.Gson;
import com.syvinor.shake.network.ShakeNetworkInterceptor;

import io.minovo.mobile.App;
import io.minovo.mobile.config.base.Auth;
import io.minovo.mobile.config.base.UrlWithAuth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlacesServiceFactory {

    public static PlacesService instance;

    public static PlacesService createService() {

        Gson gson = GsonFactory.getGson();
        // The URL and auth are read once here and captured by the interceptor, so a later server
        // change needs resetService.
        UrlWithAuth urlWithAuth = App.getInstance().getApiServer().getGeocoderApiUrl();
        // Interceptors run in the order they are added, so the request reaching the second
        // interceptor already carries the headers set by intercept.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> intercept(urlWithAuth, chain))
                .addInterceptor(new ShakeNetworkInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(urlWithAuth.url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(PlacesService.class);
    }

    public static PlacesService getService() {
        if(instance == null) {
            instance = createService();
        }
        return instance;
    }

    public static void resetService() {
        instance = null;
    }

    /**
     * header() replaces any existing value, so a User-Agent or Authorization set earlier on the
     * request is overwritten.
     */
    public static Response intercept(UrlWithAuth urlWithAuth, Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("User-Agent", "BKK-Android/" + App.appVersion);
        
        final Auth auth = urlWithAuth.auth;
        if(auth != null) {
            builder.header("Authorization", auth.getCredentials())
                    .build();
        }
        return chain.proceed(builder.build());
    }

}
