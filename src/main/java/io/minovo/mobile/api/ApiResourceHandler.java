/*
 * Dispatches messages to typed callbacks by message code. Each message carries an ApiRequest and
 * an optional TransitResponse in its data bundle. The start, completion, data-expired and
 * data-valid-again callbacks do nothing by default, while result and failure handling is left to
 * subclasses. When a filter request is set, messages for any other request are ignored by
 * returning false.
 */
package io.minovo.mobile.api;

import android.os.Handler;
import android.os.Message;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;

public abstract class ApiResourceHandler<T extends ApiRequest<T2>, T2 extends TransitEntityWithReferences<?>> implements IApiResourceHandler<T, T2>, Handler.Callback {

    /**
     * Compared with equals against each message's request. Null accepts every request.
     */
    public T filterRequest = null;

    public ApiResourceHandler() {
        super();
    }

    public ApiResourceHandler(T filterRequest) {
        super();
        this.filterRequest = filterRequest;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApiRequest request = null;
        TransitResponse response = null;

        if(msg.getData() != null) {
            request = msg.getData().getParcelable("apiRequest");
            response = msg.getData().getParcelable("apiResponse");
        }

        // Returning false tells the owning Handler the message was not consumed, so the Handler
        // falls back to its own handleMessage.
        if(filterRequest != null && !filterRequest.equals(request)) {
            return false;
        }

        switch (msg.what) {
            // Loading started
            case 100:
                onRequestStarted((T)request);
                break;

            // Loading stopped
            case 101:
                onRequestCompleted((T)request);
                break;

            // Success
            case 3:
                onResultLoaded((T)request, (TransitResponse)response);
                break;

            // Failure
            case 2:
                onRequestResponse((T)request, (TransitResponse)response);
                break;

            // Data timed out
            case 5:
                // For this code, arg2 carries the age of the data in seconds.
                onRequestError((T)request, msg.arg2);
                break;

            // Data valid again
            case 6:
                onRequestSucceeded((T)request);
                break;

            default:
                // Unknown codes are reported as unhandled. ApiResourceProcessor relies on this: it
                // handles its own codes first and passes the rest here.
                return false;
        }

        return true;
    }

    @Override
    public void onRequestCompleted(T request) {

    }

    @Override
    public void onRequestError(T request, int dataAgeSeconds) {

    }

    @Override
    public void onRequestSucceeded(T request) {

    }

    @Override
    public void onRequestStarted(T request) {

    }
}
