/*
 * Lists the stops of one route variant, drawn in the route's background colour, and opens a stop
 * context when a stop is tapped. newInstance stores the variant index, onCreate restores it, and
 * onActivate copies it into the shared context before the superclass activation runs. The help
 * overlay follows the same pattern as RouteFragmentBase: activation queues one message on a
 * ForegroundHandler, the handler calls setOverlayShown, and a non-forced deactivation cancels the
 * message and closes the overlay.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.RouteVariantStopsListAdapter;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.databinding.FragmentRouteVariantBinding;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.HelpOverlayView;

import java.lang.ref.WeakReference;

/**
 * variantIndex picks which variant of the context this page shows; it is set by newInstance and kept in the arguments.
 */
public class RouteVariantFragment extends BaseContextFragment<RouteVariantContext> implements HelpOverlayFragment {    public int variantIndex;
    /**
     * Key for variantIndex in the arguments bundle, which keeps the index when the fragment is
     * recreated.
     */
    private static final String ARG_VARIANT_INDEX = "variantIndex";

    public interface OnStopClickListener {
        public void onStopClick(TransitStop stop);
    }
    public ForegroundHandler handler;

    /**
     * Uses the arguments bundle that setContextId may already have created, or else a new one, so
     * the context id and the index share one bundle.
     */
    public static RouteVariantFragment newInstance(String contextId, int variantIndex) {
        RouteVariantFragment myFragment = new RouteVariantFragment();

        setContextId(myFragment, contextId);

        myFragment.variantIndex = variantIndex;
        Bundle args = myFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            myFragment.setArguments(args);
        }
        args.putInt(ARG_VARIANT_INDEX, variantIndex);

        return myFragment;
    }

    @Override
    public void onActivate(boolean isHistory, boolean isAnimating) {
        // Set first, so the context already holds this page's index when super.onActivate runs.
        getFragmentContext().setVariantIndex(variantIndex);

        super.onActivate(isHistory, isAnimating);
        scheduleHelp();
    }

    @Override
    public void onDeactivate(boolean force) {
        super.onDeactivate(force);
        if (!force) {
            hideHelp("deactivate");
        }
    }

    /**
     * Cancels the queued overlay message before closing, so it cannot reopen the overlay; closes
     * only if an overlay is showing.
     */
    public final void hideHelp(String reason) {
        handler.removeMessages(ForegroundHandler.MESSAGE_OVERLAY);

        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity.getHelpManager().isShowing()) {
            activity.getHelpManager().closeOverlay(false, false, reason);
        }
    }

    /**
     * Ignored unless resumed; the new stop context is given the tapped stop and the id of the
     * context's route.
     */
    public final void handleStopClick(Object data) {
        if (!isResumed()) {
            return;
        }

        if (data instanceof TransitStop) {
            TransitStop stop = (TransitStop) data;

            MainActivity.getActivityOf(this).pushContext(new StopContext(stop, getFragmentContext().getRoute().getId()));
        }
    }

    /**
     * Skipped while inactive; remove-then-send leaves at most one overlay message in the queue.
     */
    public final void scheduleHelp() {
        if (!isActive()) {
            return;
        }
        handler.removeMessages(ForegroundHandler.MESSAGE_OVERLAY);
        handler.sendEmptyMessage(ForegroundHandler.MESSAGE_OVERLAY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a missing key keeps the index set by
            // newInstance.
            variantIndex = args.getInt(ARG_VARIANT_INDEX, variantIndex);
        }
        // Created after the index is restored; the help methods need it.
        handler = new ForegroundHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentRouteVariantBinding binding = FragmentRouteVariantBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);
        // The adapter and the line colour both read the context at variantIndex, so the index must
        // be valid for the context's variant list.
        RouteVariantStopsListAdapter adapter = new RouteVariantStopsListAdapter(inflater.getContext(), getFragmentContext().getVariant(variantIndex), this::handleStopClick);
        binding.list.setAdapter(adapter);

        RouteVariantContext routeContext = getFragmentContext();

        binding.list.setLineColor(routeContext.getVariants().get(variantIndex).getRoute().getBackgroundColor());

        return binding.getRoot();
    }

    @Override
    public void setOverlayShown(boolean forced) {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity == null) {
            return;
        }

        // The simple class name is the key that HelpManager uses to decide whether this help has
        // been shown.
        String key = this.getClass().getSimpleName();
        HelpManager manager = activity.getHelpManager();

        if (!manager.shouldShowHelp(key, forced)) {
            return;
        }

        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_route_stops);

        manager.show(builder, key, new HelpOverlayView.HelpOverlayAdapter() {
            @Override
            public void onHelpLayoutReady(View layout) {
                TextView textView = layout.findViewById(R.id.help_route_stops_closest);
                DesignUtil.underlineSubstring(textView, "*");
            }
        }, forced);
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    public static class ForegroundHandler extends Handler {
        public static final int MESSAGE_OVERLAY = 2;

        /**
         * Weak reference, so a pending message does not keep the fragment alive; a collected
         * fragment turns the message into a no-op.
         */
        public final WeakReference<RouteVariantFragment> fragmentRef;

        public ForegroundHandler(RouteVariantFragment detailsFragment) {
            super();
            this.fragmentRef = new WeakReference<>(detailsFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RouteVariantFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Only the overlay message is handled, and it always requests the overlay unforced.
            switch (msg.what) {
                case MESSAGE_OVERLAY:
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }
}
