/*
 * Lets request builders abort before any network call while callers still get a successful fake
 * response with an empty list.
 */
package io.minovo.mobile.api.exceptions;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;

import java.util.Collections;

public class EmptyListApiResponseException extends ApiResponseException {
    public EmptyListApiResponseException(String msg) {
        super(msg);
    }

    @Override
    public TransitEntityWithReferences<?> createEntity() {
        TransitListEntryWithReferences response = new TransitListEntryWithReferences<>();
        // Produces an empty list rather than null, so callers can iterate without a null check.
        response.setList(Collections.emptyList());
        return response;
    }
}
