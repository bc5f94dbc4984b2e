/*
 * Builds one Retrofit StaticMapsService and keeps it until invalidated. Its base URL and optional
 * credentials come from FlavorMapUtil. Each request passes through an interceptor that adds the
 * key query parameter, a User-Agent carrying the app version and, when credentials exist, an
 * Authorization header. It then passes through ShakeNetworkInterceptor. After
 * invalidateStaticMapsService, the next getStaticMapsService builds a new client, which reads the
 * URL and credentials again.
 */
package io.minovo.mobile.pdfmap.api;

import com.google.gson.Gson;
import com.syvinor.shake.network.ShakeNetworkInterceptor;

import io.minovo.mobile.App;
import io.minovo.mobile.config.base.Auth;
import io.minovo.mobile.config.base.UrlWithAuth;
import io.minovo.mobile.utils.FlavorMapUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class StaticMapsServiceFactory {

    private static StaticMapsService staticMapsService;

    private static StaticMapsService createStaticMapsService() {
        Gson gson = GsonFactory.createGson();
        // Read once per build; the interceptor keeps using this value until the service is
        // invalidated and rebuilt.
        UrlWithAuth urlWithAuth = FlavorMapUtil.getPdfMapsUrl();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    HttpUrl apikeyUrl = original.url()
                            .newBuilder()
                            .addQueryParameter("key", Constants.API_KEY)
                            .build();

                    Request.Builder requestBuilder = original.newBuilder()
                            .url(apikeyUrl)
                            .header("User-Agent", "BKK-Android/" + App.appVersion);

                    Auth auth = urlWithAuth.auth;
                    if (auth != null) {
                        // The header is already set on requestBuilder, so the request built and
                        // thrown away here has no effect.
                        requestBuilder.header("Authorization", auth.getCredentials())
                                .build();
                    }

                    Response response = chain.proceed(requestBuilder.build());
                    return response;
                });

        // Added second, so it sees the request after the key and headers have been added.
        clientBuilder.addInterceptor(new ShakeNetworkInterceptor());

        OkHttpClient client = clientBuilder.build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(urlWithAuth.url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(StaticMapsService.class);
    }

    public static StaticMapsService getStaticMapsService() {
        // The first call creates the service, and later calls reuse it.
        if (staticMapsService == null) {
            staticMapsService = createStaticMapsService();
        }

        return staticMapsService;
    }

    public static void invalidateStaticMapsService() {
        staticMapsService = null;
    }
}
