/*
 * Sends a logout request as a background WorkManager job. It reads a token and a URL from the
 * job's input data and sends one GET to that URL, with the token as the Authorization header. The
 * response body is ignored. A network error asks WorkManager to retry later, while missing input
 * fails the job for good.
 */
package io.minovo.mobile.auth.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.syvinor.shake.network.ShakeNetworkInterceptor;

import io.minovo.mobile.utils.LogUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LogoutSyncWorker extends Worker {
    public LogoutSyncWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParams
    ) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String bearerToken = getInputData().getString("token");
        String url = getInputData().getString("url");

        // Retrying could never supply the missing input, so the job fails instead of retrying.
        if (bearerToken == null || url == null) {
            return Result.failure();
        }

        // Each run gets a new cookie store, so cookies set during a redirect chain carry to the
        // next hop but never persist between runs.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .followRedirects(true)
                .addNetworkInterceptor(new ShakeNetworkInterceptor())
                .build();

        // The header value is sent exactly as stored, so any scheme prefix must already be part of
        // the token.
        Request request = new Request.Builder()
                .addHeader("Authorization", bearerToken)
                .url(url)
                .build();
        try {
            // Closing the response releases the connection. Any HTTP status, including an error
            // status, counts as success, because only an IOException leads to a retry.
            FirebasePerfOkHttpClient.execute(client.newCall(request)).close();
            return Result.success();
        } catch (IOException e) {
            LogUtils.logErrorWithThrowable("LogoutSyncWorker", "Error while trying to log out user", e);
            return Result.retry();
        }
    }
}
