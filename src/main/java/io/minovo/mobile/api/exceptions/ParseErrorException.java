/*
 * Represents a response body that could not be parsed, keeping the HTTP status when a Response was
 * given.
 */
package io.minovo.mobile.api.exceptions;

import io.minovo.mobile.api.model.bkk.TransitResponse;

import okhttp3.Response;

public class ParseErrorException extends RuntimeException {

    /**
     * Stays 0 when the constructor gets a null Response.
     */
    private int code = 0;
    public ParseErrorException(Response response) {
        super("ParseError");
        if(response != null)
            code = response.code();
    }

    public TransitResponse<?> buildResponse() {
        TransitResponse response = new TransitResponse<>();
        // A code of 0 is replaced by a fixed value, so the fake response never reports 0.
        response.setCode(code == 0 ? 1666 : code);
        response.setData(null);
        response.setFake(true);
        return response;
    }
}
