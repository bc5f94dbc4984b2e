/*
 * Carries an HTTP status code and, if available, the parsed server response. toResponse returns
 * that response itself instead of building a fake one.
 */
package io.minovo.mobile.api.exceptions;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;

public class HTTPErrorApiResponseException extends ApiResponseException {
    private int code;
    private TransitResponse response;
    public HTTPErrorApiResponseException(String msg, TransitResponse response, int code) {
        super(msg);
        this.response = response;
        this.code = code;
    }

    @Override
    public TransitEntityWithReferences<?> createEntity() {
        // Returns null when there is no parsed response.
        return response != null ? response.getData() : null;
    }

    @Override
    public TransitResponse<?> toResponse() {
        // Only when the response is missing does the base class build a fake one, using code and a
        // null entity.
        return response == null ? super.toResponse() : response;
    }

    public int getCode() {
        return code;
    }
}
