/*
 * Signals cancellation; buildResponse gives a fake TransitResponse with a fixed code and no data.
 */
package io.minovo.mobile.api.exceptions;

import io.minovo.mobile.api.model.bkk.TransitResponse;

public class CanceledException extends RuntimeException {
    public CanceledException() {
        super("Canceled");
    }

    public TransitResponse<?> buildResponse() {
        TransitResponse response = new TransitResponse<>();
        // This fixed code marks the response as a cancellation, not a server status.
        response.setCode(1337);
        response.setData(null);
        response.setFake(true);
        return response;
    }
}
