/*
 * Shows the result of one API request inside a common layout that wraps the subclass's content
 * view with a loading row and with banners for errors, stale data, server connection and outdated
 * location. The request machinery drives the IApiResourceHandler callbacks. onRequestStarted and
 * onRequestCompleted hold and release a pending token on MainActivity, and onRequestError and
 * onRequestSucceeded toggle the stale-data banner. onResultLoaded swaps the loading row for the
 * content and remembers the request and response. That pair and its timestamp are saved in the
 * instance state and replayed through onResultLoaded when the view is recreated.
 */
package io.minovo.mobile.fragments.base;

import android.location.Location;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.LocationSource;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.databinding.FragmentCommonBinding;
import io.minovo.mobile.location.LocationManager;

/*
 Egy apihívás eredményét jeleníti meg
 */
public abstract class RequestBaseFragment<C extends BaseContext, T1 extends ApiRequest<T2>, T2 extends TransitEntityWithReferences<?>> extends BaseContextFragment<C> implements IApiResourceHandler<T1, T2> {

    public View contentView;
    public View loadingView;
    public boolean showingLoading;

    /**
     * Set only together with a non-null response, so reload can refresh the same request class and
     * a recreated view can show the result again.
     */
    public T1 lastRequest;
    public TransitResponse<T2> lastResponse;
    /**
     * Time reported by the last response; -1 until one has arrived.
     */
    public long lastResponseTimestamp = -1;
    /**
     * -1 means no token is held; only values above 0 are handed back to MainActivity.
     */
    public int pendingRequestId = -1;

    public FragmentCommonBinding binding;

    // elavult-e a betöltött adat
    public boolean dataInvalid = false;

    public RequestBaseFragment() {
    }

    public long getLastResponseTimestamp() {
        return lastResponseTimestamp;
    }

    public boolean isLoadingShownByDefault() {
        return true;
    }

    public void onContentReady() {
    }

    /**
     * Fetches the last request's data again, when the context still streams it.
     */
    public void reload() {
        C context = getFragmentContext();
        // Refreshes only while the context still has a resource key for this request's class, so a
        // request the context no longer serves is not restarted.
        if (lastRequest != null && context != null && context.resourceKeys.containsKey(lastRequest.getClass())) {
            context.refreshClass(lastRequest.getClass());
        }
    }

    @Override
    public void refresh(boolean userAction, boolean animated) {
        reload();
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * A single final instance, so the listener removed in onPause is the same object that was
     * added in onResume.
     */
    public final LocationSource.OnLocationChangedListener locationListener = this::onLocationChanged;

    public final void onLocationChanged(@Nullable Location location) {
        binding.loadingLocationExpired.setVisibility(LocationManager.isLocationOutdated(location) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestCompleted(T1 request) {
        if (MainActivity.getActivityOf(RequestBaseFragment.this) == null)
            return;

        // Releases the token taken in onRequestStarted and resets the ID, so onDestroyView does
        // not release it a second time.
        if (pendingRequestId > 0)
            MainActivity.getActivityOf(RequestBaseFragment.this).removePendingToken(pendingRequestId);
        pendingRequestId = -1;
    }

    @Override
    public void onRequestStarted(T1 request) {
        if (MainActivity.getActivityOf(RequestBaseFragment.this) == null)
            return;

        // A token still held from an earlier start is released first, so overlapping requests
        // leave this fragment holding at most one token.
        if (pendingRequestId > 0)
            MainActivity.getActivityOf(RequestBaseFragment.this).removePendingToken(pendingRequestId);
        pendingRequestId = MainActivity.getActivityOf(RequestBaseFragment.this).addPendingToken();
    }

    @Override
    public void onRequestError(T1 request, int dataAgeSeconds) {
        dataInvalid = true;

        binding.loadingError.setVisibility(View.GONE);
        binding.connectingToServer.setVisibility(View.GONE);

        long nowTime = System.currentTimeMillis();
        // Turns the data age into a past moment and formats it relative to now. For example,
        // dataAgeSeconds 90 gives a start of nowTime minus 90000 ms, shown with second
        // granularity.
        binding.loadingValidity.setText(binding.loadingValidity.getContext().getString(R.string.data_invalid,
                DateUtils.getRelativeTimeSpanString(nowTime - dataAgeSeconds * 1000, nowTime, DateUtils.SECOND_IN_MILLIS)));
        binding.loadingValidity.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSucceeded(T1 request) {
        dataInvalid = false;
        binding.loadingValidity.setVisibility(View.GONE);
    }

    @Override
    public void onRequestResponse(T1 request, @Nullable TransitResponse<T2> response) {
        // While the app has an active message, the server-connecting banner is shown in place of
        // the error text.
        if (App.getInstance().isMessageActive()) {
            binding.connectingToServer.setVisibility(View.VISIBLE);
            binding.loadingError.setVisibility(View.GONE);
        } else {
            // The request chooses the error string resource for this response. The response code
            // is passed as a format argument, or null when there is no response.
            String errorText = getString(request.resolveErrorRes(response), response != null ? response.getCode() : null);
            binding.loadingError.setText(errorText);

            binding.connectingToServer.setVisibility(View.GONE);
            binding.loadingError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCommonBinding.inflate(inflater, container, false);

        // Restores the pair saved in onSaveInstanceState before the views are built, so it can be
        // replayed once they exist.
        if (savedInstanceState != null) {
            lastRequest = savedInstanceState.getParcelable("lastSuccessfulRequest");
            lastResponse = savedInstanceState.getParcelable("lastSuccessfulResponse");
            lastResponseTimestamp = savedInstanceState.getLong("lastSuccessfulResponseTimestamp");
        }

        binding.loadingValidity.setVisibility(View.GONE);
        binding.loadingLocationExpired.setVisibility(View.GONE);
        binding.connectingToServer.setVisibility(View.GONE);
        binding.loadingError.setVisibility(View.GONE);

        // The subclass content is added to mainContainer first and the loading row after it;
        // exactly one of the two is left visible.
        contentView = createContentView(inflater, binding.mainContainer, savedInstanceState);
        binding.mainContainer.addView(contentView);

        showingLoading = isLoadingShownByDefault();

        loadingView = inflater.inflate(R.layout.row_loading, binding.mainContainer, false);
        binding.mainContainer.addView(loadingView);

        if (showingLoading) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        // Replays the restored result so the content is shown without waiting for a new request.
        if (lastRequest != null && lastResponse != null)
            onResultLoaded(lastRequest, lastResponse);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases any pending token when the view goes away, so the activity does not keep a
        // token for a view that no longer exists.
        if (pendingRequestId > 0)
            MainActivity.getActivityOf(RequestBaseFragment.this).removePendingToken(pendingRequestId);
        pendingRequestId = -1;
    }

    @Override
    public void onPause() {
        super.onPause();

        LocationManager.getInstance().removeLocationChangedListener(locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        LocationManager.getInstance().addLocationChangedListener(locationListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("lastSuccessfulResponseTimestamp", lastResponseTimestamp);
        outState.putParcelable("lastSuccessfulRequest", lastRequest);
        outState.putParcelable("lastSuccessfulResponse", lastResponse);
    }

    @Override
    public void onResultLoaded(T1 request, TransitResponse<T2> response) {
        if (showingLoading) {
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            showingLoading = false;
        }

        binding.connectingToServer.setVisibility(View.GONE);
        binding.loadingError.setVisibility(View.GONE);

        // megjegyezzük az adatokat
        if (response != null) {
            lastRequest = request;
            lastResponse = response;
            lastResponseTimestamp = response.getCurrentTime();
        }
    }
}
