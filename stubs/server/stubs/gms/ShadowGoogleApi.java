/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the library's API
 * clients (here the fused location and settings clients) are built without a connection to the host, as there is
 * none to bind; the shadows of this package answer the calls the app makes on them.
 */
package stubs.gms;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleApi.class, isInAndroidSdk = false)
public class ShadowGoogleApi {

    /** The constructor that all of GoogleApi's others hand on to; it would start the connection to the host. */
    @Implementation
    protected void __constructor__(Context context, Activity activity, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {
    }
}
