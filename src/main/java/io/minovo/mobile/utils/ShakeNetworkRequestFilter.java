package io.minovo.mobile.utils;

import android.annotation.SuppressLint;

import com.syvinor.shake.privacy.NetworkRequestEditor;
import com.syvinor.shake.privacy.NetworkRequestsFilter;

import java.util.Map;

/**
 * Network request filter for the Shake SDK to redact JWT signatures from traces.
 */
public class ShakeNetworkRequestFilter implements NetworkRequestsFilter {

    @SuppressLint("DefaultLocale")
    public static String redactAuthToken(String authToken) {
        // "Bearer aaa.bbb.ccc" becomes "aaa.bbb.SIGNATURE_REDACTED". A trailing empty part is
        // dropped by split, so "a.b." counts as 2 parts.
        String[] parts = authToken.replace("Bearer ", "").split("\\.");

        // We redact the signature part of a Bearer token, but if we don't really have one, we still
        // log some useful metadata.

        if (parts.length != 3) {
            return String.format(
                    "MALFORMATTED_TOKEN(length=%d, parts=%d)", authToken.length(), parts.length);
        }

        return String.format("%s.%s.SIGNATURE_REDACTED", parts[0], parts[1]);
    }

    @Override
    public NetworkRequestEditor filter(NetworkRequestEditor networkRequest) {
        Map<String, String> reqHeaders = networkRequest.getRequestHeaders();

        // The header key is matched exactly in lowercase. Only its value is replaced.
        if (reqHeaders.containsKey("authorization")) {
            reqHeaders.put("authorization", redactAuthToken(reqHeaders.get("authorization")));
        }

        return networkRequest;
    }
}
