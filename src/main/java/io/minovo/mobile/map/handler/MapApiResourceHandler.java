/*
 * Base for map API callbacks that ties each running request to a pending token in MainActivity.
 * onRequestStarted adds a token and onRequestCompleted removes it, so one handler instance holds
 * at most one token. Start events and responses are ignored unless the owning context handler's
 * isCameraChanged() returns true.
 */
package io.minovo.mobile.map.handler;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.fragments.content.MapFragment;

public abstract class MapApiResourceHandler<C extends AbstractContextHandler<?>, T extends ApiRequest<T2>, T2 extends TransitEntityWithReferences<?>> extends ApiResourceHandler<T, T2> {
    public final C context;
    /**
     * -1 means no token is held; only positive values are ever removed from the activity.
     */
    public int lockToken = -1;

    public MapApiResourceHandler(C context) {
        this.context = context;
    }

    /**
     * The token is reset even when the activity is gone, so a later onRequestStarted never removes
     * a stale token.
     */
    @Override
    public void onRequestCompleted(T request) {
        MapFragment fragment = context.fragment;
        if (fragment == null) {
            lockToken = -1;
            return;
        }

        MainActivity activity = MainActivity.getActivityOf(fragment);
        if (activity != null && lockToken > 0) {
            activity.removePendingToken(lockToken);
        }
        lockToken = -1;
    }

    /**
     * A response routed here is shown on the fragment as a request error.
     */
    @Override
    public void onRequestResponse(T request, TransitResponse<T2> response) {
        if (!context.isCameraChanged()) {
            return;
        }

        context.fragment.showRequestError(request, response);
    }

    @Override
    public void onRequestSucceeded(T request) {

    }

    @Override
    public void onRequestError(T request, int progress) {

    }

    @Override
    public void onRequestStarted(T request) {
        if (!context.isCameraChanged()) {
            return;
        }

        MapFragment fragment = context.fragment;
        if (fragment == null) {
            return;
        }

        MainActivity activity = MainActivity.getActivityOf(fragment);
        if (activity != null) {
            // A token left over from an earlier start on this handler is removed before a new one
            // is added, so repeated starts do not pile up tokens.
            if (lockToken > 0) {
                activity.removePendingToken(lockToken);
            }
            lockToken = activity.addPendingToken();
        }
    }
}
