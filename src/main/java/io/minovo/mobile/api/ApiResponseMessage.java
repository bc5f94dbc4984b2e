/*
 * Builds android.os.Message objects that carry an ApiRequest and, optionally, its TransitResponse
 * in a Bundle, with each factory fixing the message's what code. Most factories go through
 * createMessage, which wraps buildRequestBundle. The reply variants also attach a Messenger around
 * the caller's Handler so the receiver can answer back. Extra values travel in the Bundle
 * (lastRequest) or in arg2 (progress).
 */
package io.minovo.mobile.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import io.minovo.mobile.api.model.bkk.TransitResponse;

public class ApiResponseMessage {
    /**
     * Both parcelables are optional: a null request or response just leaves its key out, so
     * readers must treat a missing "apiRequest" or "apiResponse" as absent rather than as an
     * error.
     */
    public static Bundle buildRequestBundle(ApiRequest apiRequest, final TransitResponse apiResponse) {
        Bundle bundle = new Bundle();

        if (apiRequest != null) {
            bundle.putParcelable("apiRequest", apiRequest);
        }

        if (apiResponse != null) {
            bundle.putParcelable("apiResponse", apiResponse);
        }

        return bundle;
    }

    public static Message createResultMessage(ApiRequest apiRequest, final TransitResponse<?> apiResponse) {
        Message message = new Message();
        // The receiver has only what to tell message kinds apart, so each fixed value in this
        // class must stay distinct from the others used here.
        message.what = 2;

        message.setData(buildRequestBundle(apiRequest, apiResponse));

        return message;
    }

    public static Message createFetchMessage(ApiRequest apiRequest) {
        Message message = new Message();
        message.what = 100;

        message.setData(buildRequestBundle(apiRequest, null));

        return message;
    }

    public static Message createAbortMessage(ApiRequest apiRequest) {
        Message message = new Message();
        message.what = 101;

        message.setData(buildRequestBundle(apiRequest, null));

        return message;
    }

    public static Message createMessage(final int type, ApiRequest apiRequest, final TransitResponse<?> apiResponse) {
        Message message = new Message();
        message.what = type;

        message.setData(buildRequestBundle(apiRequest, apiResponse));

        return message;
    }

    public static Message createReplyMessage(final Handler handler, final int type, ApiRequest apiRequest, final TransitResponse<?> apiResponse) {
        Message message = createMessage(type, apiRequest, apiResponse);
        // The Messenger wraps the caller's Handler, giving the receiver a replyTo through which
        // its answers arrive on that Handler.
        message.replyTo = new Messenger(handler);

        return message;
    }

    public static Message createRetryMessage(ApiRequest apiRequest) {
        return createMessage(12, apiRequest, null);
    }

    public static Message createLastRequestMessage(final Handler handler, ApiRequest apiRequest, long lastRequest) {
        Message message = createReplyMessage(handler, 11, apiRequest, null);
        // getData returns the Bundle set by createMessage, so the timestamp sits alongside the
        // request under "lastRequest".
        message.getData().putLong("lastRequest", lastRequest);
        return message;
    }

    public static Message createRegisterMessage(final Handler handler, ApiRequest apiRequest) {
        return createReplyMessage(handler, 10, apiRequest, null);
    }

    public static Message createDeliverMessage(ApiRequest apiRequest, final TransitResponse<?> apiResponse) {
        return createMessage(3, apiRequest, apiResponse);
    }

    public static Message createProgressMessage(ApiRequest apiRequest, long progress) {
        Message message = createMessage(5, apiRequest, null);
        // arg2 is an int, so the cast narrows the long progress; only values within int range come
        // through unchanged.
        message.arg2 = (int) progress;
        return message;
    }

    public static Message createUnregisterMessage(final Handler handler, ApiRequest apiRequest) {
        return createReplyMessage(handler, 13, apiRequest, null);
    }

    public static Message createCompleteMessage(ApiRequest apiRequest) {
        return createMessage(6, apiRequest, null);
    }
}
