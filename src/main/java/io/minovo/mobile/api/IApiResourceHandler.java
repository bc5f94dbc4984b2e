package io.minovo.mobile.api;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;

/**
 * Callbacks for one request's lifecycle: loading started and stopped, the result (success or
 * failure, both with the parsed TransitResponse), and the kept data turning stale (with its age in
 * seconds) and valid again.
 */
public interface IApiResourceHandler<T extends ApiRequest<T2>, T2 extends TransitEntityWithReferences<?>> {
    void onRequestStarted(T apiRequest);

    void onRequestCompleted(T apiRequest);

    void onResultLoaded(T apiRequest, TransitResponse<T2> apiResponse);

    void onRequestResponse(T apiRequest, TransitResponse<T2> apiResponse);

    void onRequestError(T apiRequest, int dataAgeSeconds);

    void onRequestSucceeded(T apiRequest);
}
