/*
 * Base for exceptions that stand in for a response. Subclasses supply the payload via
 * createEntity, and toResponse wraps it in a TransitResponse marked fake.
 */
package io.minovo.mobile.api.exceptions;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;

public abstract class ApiResponseException extends RuntimeException {
    public ApiResponseException(String msg) {
        super(msg);
    }

    public abstract TransitEntityWithReferences<?> createEntity();

    public TransitResponse<?> toResponse() {
        TransitResponse response = new TransitResponse<>();
        // HTTP errors keep their status code; every other subclass reports 200.
        response.setCode(this instanceof HTTPErrorApiResponseException ? ((HTTPErrorApiResponseException)this).getCode() : 200);
        response.setData(createEntity());
        response.setFake(true);
        return response;
    }
}
