/*
 * Attaches a bearer access token to outgoing OkHttp requests that carry the placeholder
 * Authorization header "Bearer <token:accessToken>" and leaves all other requests untouched.
 * intercept reads the token from the app's AccessTokenProvider, rewrites the header through
 * applyAuthHeader and sends the request. On a 401 it may invalidate the token, then asks for the
 * token again and resends once if it changed. lastRetryTime and lock are shared by all calls on
 * one interceptor instance, so concurrent 401s invalidate at most once per 30-second window.
 */
package io.minovo.mobile.auth;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import io.minovo.mobile.App;
import io.minovo.openapi.clients.common.auth.AccessTokenProvider;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AccessTokenInterceptor implements Interceptor {

    /**
     * Elapsed-realtime milliseconds of the last invalidation; the starting value 0 lets the first
     * 401 invalidate at once.
     */
    public long lastRetryTime = 0;
    public final Object lock = new Object();

    /**
     * Rebuilds the Authorization headers in their original order. The placeholder becomes "Bearer
     * " plus the token, or is dropped when the token is null or empty, and every other value is
     * copied as is. For example, ["Bearer <token:accessToken>"] with token "abc" gives "Bearer
     * abc".
     */
    public final Request applyAuthHeader(Request request, List<String> authHeaders, String token) {
        Request.Builder requestBuilder = request.newBuilder();

        // Cleared first so the loop's addHeader calls do not append to the existing values, which
        // include the placeholder itself.
        requestBuilder.removeHeader("Authorization");

        for (int i = 0; i < authHeaders.size(); i++) {
            String authHeader = authHeaders.get(i);

            if ("Bearer <token:accessToken>".equals(authHeader)) {
                if (token != null && !token.isEmpty()) {
                    requestBuilder.addHeader("Authorization", "Bearer " + token);
                }
            } else {
                requestBuilder.addHeader("Authorization", authHeader);
            }
        }

        return requestBuilder.build();
    }


    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        AccessTokenProvider tokenProvider = App.getInstance().getAccessTokenProvider();

        if (tokenProvider == null) {
            return chain.proceed(request);
        }

        List<String> authHeaders = request.headers("Authorization");

        // Only requests tagged with the placeholder are authenticated here.
        if (!authHeaders.contains("Bearer <token:accessToken>")) {
            return chain.proceed(request);
        }

        String accessToken = tokenProvider.getAccessToken();

        Response initialResponse = chain.proceed(applyAuthHeader(request, authHeaders, accessToken));

        if (initialResponse.code() == 401) {

            boolean canRetry = false;

            // Refresh the token at most once every 30 seconds
            synchronized (lock) {
                // With lastRetryTime 100000, a 401 at 129000 skips invalidation, while one at
                // 130001 invalidates and moves the window forward.
                if (SystemClock.elapsedRealtime() > lastRetryTime + 30000) {
                    lastRetryTime = SystemClock.elapsedRealtime();

                    canRetry = true;
                }
            }

            if (canRetry) {
                tokenProvider.invalidateAccessToken();
            }

            // Even without invalidation, the provider may return a newer token that another thread
            // obtained. The request is resent only when the token differs; otherwise the original
            // 401 response is returned.
            String newAccessToken = tokenProvider.getAccessToken();

            if (Objects.equals(accessToken, newAccessToken)) {
                return initialResponse;
            } else {
                // The first response is closed before proceeding again, because it is not returned
                // to the caller.
                initialResponse.close();
                return chain.proceed(applyAuthHeader(request, authHeaders, newAccessToken));
            }
        }

        return initialResponse;
    }
}
