/*
 * Base type for a transit API call that subclasses define by giving it a name, running it
 * synchronously in execute and saying whether it may be interrupted. It turns a response, or the
 * lack of one, into a user-facing string resource. Subclasses can override the timeout, the
 * generic and no-response messages, and validity. Parceling writes nothing at this level, so
 * requestTime is not carried across a parcel unless a subclass writes it.
 */
package io.minovo.mobile.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.utils.NetUtils;

public abstract class ApiRequest<T extends TransitEntityWithReferences<?>> implements Parcelable {
    public long requestTime;

    public ApiRequest() {
    }

    public abstract String getName();

    public ApiRequest(Parcel in) {
    }

    public abstract boolean isUninterruptible();

    public abstract TransitResponse<T> execute();

    /**
     * ApiResourceService's periodic check uses this value two ways. A load that started longer ago
     * than this is re-requested. Data older than twice this is announced as expired, which gives
     * 30 s with the default.
     */
    public int getTimeoutMillis() {
        return 15_000;
    }

    @StringRes
    public int getGenericErrorRes() {
        return R.string.api_error_general_catchall;
    }

    @StringRes
    public int resolveErrorRes(TransitResponse<T> response) {
        // A null response means nothing came back. Having no active connection gets its own
        // message, separate from a server that did not answer.
        if (response == null) {
            if (!NetUtils.isActiveNetworkConnected(App.getInstance())) {
                return R.string.api_error_general_no_internet;
            }

            return getNoResponseErrorRes();
        }

        // Checked before the code, so this status wins whatever code comes with it.
        if ("NO_TRANSIT_TIMES".equals(response.getStatus())) {
            return R.string.api_error_general_no_transit_times;
        }

        switch (response.getCode()) {
            case 200:
                return R.string.ok;

            case 429:
                // Too many requests
                return R.string.api_error_general_429;

            case 503:
                // Service Unavailable
                return R.string.api_error_general_503;

            // The empty block falls through into 1007, so both codes give the network error
            // string.
            case 1014: {
            }
            case 1007: {
                return R.string.api_error_general_network_error;
            }

            case 1337: {
                return R.string.api_error_general_1337;
            }

            // Every other code, including other HTTP errors, goes through getGenericErrorRes so
            // subclasses can change this one case.
            default:
                return getGenericErrorRes();
        }
    }

    @StringRes
    public int getNoResponseErrorRes() {
        return R.string.api_error_general_no_response;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public long getRequestTime() {
        return requestTime;
    }
}
