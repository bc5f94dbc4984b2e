package io.minovo.mobile.api;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;

/**
 * Callbacks for one request's lifecycle. Both onSuccess and onFailure receive the parsed
 * TransitResponse.
 */
public interface IApiResourceHandler<T extends ApiRequest<T2>, T2 extends TransitEntityWithReferences<?>> {
    void onRequestStarted(T apiRequest);

    void onProgress(T apiRequest, int progress);

    void onCancelled(T apiRequest);

    void onSuccess(T apiRequest, TransitResponse<T2> apiResponse);

    void onFailure(T apiRequest, TransitResponse<T2> apiResponse);

    void onComplete(T apiRequest);
}
