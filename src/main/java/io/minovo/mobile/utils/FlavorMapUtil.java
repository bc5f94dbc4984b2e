/*
 * Returns the PDF maps URL, with its auth data, from the app's current API server.
 */
package io.minovo.mobile.utils;

import io.minovo.mobile.App;
import io.minovo.mobile.config.base.UrlWithAuth;

public class FlavorMapUtil {

    public static UrlWithAuth getPdfMapsUrl() {
        return App.getInstance().getApiServer().getPdfMapsApiUrl();
    }
}
