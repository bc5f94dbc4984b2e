/*
 * Describes one API server from the JSON config: an id, a name, a base URL with its auth, an
 * optional rc auth and a URL for each service. Each service getter returns the URL given in the
 * JSON if one was set. Otherwise it derives the URL once from the base URL plus a fixed path and
 * caches it in the private field. isValid requires the id, name and base URL, and checks any
 * service URL or rc auth that is present.
 */
package io.minovo.mobile.config.api;

import io.minovo.mobile.config.base.RcAuth;
import io.minovo.mobile.config.base.UrlWithAuth;

import lombok.EqualsAndHashCode;

/**
 * Lombok builds equals and hashCode from every instance field, so the cached service URLs take
 * part, and a getter that fills one can change the result.
 */
@EqualsAndHashCode
public class ApiServer {
    public String id;
    public String name;
	public UrlWithAuth baseApiUrl;
    public RcAuth rcAuth;

    /**
     * Null unless the JSON supplies a value or the matching getter has run. The shared Gson maps
     * names such as query_api_url to these fields, and a supplied value takes precedence over the
     * derived one.
     */
    private UrlWithAuth queryApiUrl;
    private UrlWithAuth pdfMapApiUrl;
    private UrlWithAuth geocoderApiUrl;
    private UrlWithAuth reverseGeocoderApiUrl;
    private UrlWithAuth staticApiUrl;
    private UrlWithAuth userApiUrl;
    private UrlWithAuth uiServiceApiUrl;
    private UrlWithAuth poiApiUrl;

    /**
     * Appended to baseApiUrl.url by plain string concatenation with no separator added. A base URL
     * "a/" therefore becomes "a/api/geocoder/v1/".
     */
    private static final String DEFAULT_GEOCODER_PATH = "api/geocoder/v1/";
    private static final String DEFAULT_PDF_MAPS_PATH = "api/pdf-maps/v1/";
    private static final String DEFAULT_QUERY_PATH = "api/query/v1/";
    private static final String DEFAULT_REVERSE_GEOCODER_PATH = "api/geocoder/v2";
    private static final String DEFAULT_STATIC_PATH = "api/static/v1";
    private static final String DEFAULT_USER_PATH = "api/user/v1";
    private static final String DEFAULT_POI_PATH = "api/poi/v1";

    public UrlWithAuth getGeocoderApiUrl() {
        if (geocoderApiUrl == null) {
            // The derived URL reuses the base URL's auth instead of having its own.
            geocoderApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_GEOCODER_PATH,
                    baseApiUrl.auth);
        }
        return geocoderApiUrl;
    }

    public UrlWithAuth getPdfMapsApiUrl() {
        if (pdfMapApiUrl == null) {
            pdfMapApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_PDF_MAPS_PATH,
                    baseApiUrl.auth);
        }
        return pdfMapApiUrl;
    }

    public UrlWithAuth getPoiApiUrl() {
        if(poiApiUrl == null){
            poiApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_POI_PATH,
                    baseApiUrl.auth
            );
        }
        return poiApiUrl;
    }

    public UrlWithAuth getQueryApiUrl() {
        if (queryApiUrl == null) {
            queryApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_QUERY_PATH,
                    baseApiUrl.auth);
        }
        return queryApiUrl;
    }

    public UrlWithAuth getReverseGeocoderApiUrl() {
        if (reverseGeocoderApiUrl == null) {
            reverseGeocoderApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_REVERSE_GEOCODER_PATH,
                    baseApiUrl.auth);
        }
        return reverseGeocoderApiUrl;
    }

    public UrlWithAuth getStaticApiUrl() {
        if (staticApiUrl == null) {
            staticApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_STATIC_PATH,
                    baseApiUrl.auth);
        }
        return staticApiUrl;
    }

    public UrlWithAuth getUiServiceApiUrl() {
        if (uiServiceApiUrl == null) {
            // Unlike the other services, the UI service uses the base URL with no path appended.
            uiServiceApiUrl = new UrlWithAuth(baseApiUrl.url, baseApiUrl.auth);
        }
        return uiServiceApiUrl;
    }

    public UrlWithAuth getUserApiUrl() {
        if (userApiUrl == null) {
            userApiUrl = new UrlWithAuth(
                    baseApiUrl.url + DEFAULT_USER_PATH,
                    baseApiUrl.auth);
        }
        return userApiUrl;
    }

    /**
     * Auth counts as enabled only when an rc auth block exists and reports itself valid; a missing
     * block just disables it.
     */
    public boolean isAuthEnabled() {
        return rcAuth != null && rcAuth.isValid();
    }

    public boolean isValid(){
        if(id == null || id.isEmpty()
            || name == null || name.isEmpty()
            || baseApiUrl == null
            || !baseApiUrl.isValid()){
            return false;
        }
        // A service URL is checked only if it is already set. Before any getter runs, only values
        // supplied by the JSON exist, so a derived URL is validated here only if its getter ran
        // first.
        if(queryApiUrl != null && !queryApiUrl.isValid()){
            return false;
        }
        if(pdfMapApiUrl != null && !pdfMapApiUrl.isValid()){
            return false;
        }
        if(geocoderApiUrl != null && !geocoderApiUrl.isValid()){
            return false;
        }
        if(reverseGeocoderApiUrl != null && !reverseGeocoderApiUrl.isValid()){
            return false;
        }
        if(staticApiUrl != null && !staticApiUrl.isValid()){
            return false;
        }
        if(userApiUrl != null && !userApiUrl.isValid()){
            return false;
        }
        if(uiServiceApiUrl != null && !uiServiceApiUrl.isValid()){
            return false;
        }
        if(poiApiUrl != null && !poiApiUrl.isValid()){
            return false;
        }
        // An rc auth that is present but invalid fails the whole server, while a missing one is
        // allowed.
        if(rcAuth != null && !rcAuth.isValid()){
            return false;
        }
        return true;
    }
}
