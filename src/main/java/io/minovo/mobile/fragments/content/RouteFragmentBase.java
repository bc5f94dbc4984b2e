/*
 * Shows a transit route's details as two lists: variants that belong to the route, and related
 * variants of other routes. createContentView builds both list sections. onResume subscribes
 * through the fragment context and onPause drops the subscription. Each result arrives in
 * onResultLoaded, which splits the variants, shows or hides the empty row and the related section,
 * and keeps the response so later clicks can use it. A help overlay is requested through a
 * ForegroundHandler message on activation and after every result, and subclasses fill in its
 * content through configureHelp.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.adapters.RouteVariantListAdapter;
import io.minovo.mobile.api.bkk.request.RouteDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.databinding.ComponentCardListWithHeaderBinding;
import io.minovo.mobile.databinding.FragmentRouteBinding;
import io.minovo.mobile.databinding.RowRouteEmptyBinding;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RouteFragmentBase extends RequestBaseFragment<RouteContext, RouteDetailsApiRequest, TransitEntryWithReferences<TransitRouteDetails>> implements HelpOverlayFragment {

    /**
     * Set in createContentView; onResultLoaded and onShowAllClick read it, so they depend on the
     * content view having been created.
     */
    public FragmentRouteBinding binding;

    public interface OnRouteVariantClickListener {
        void onRouteVariantClick(TransitRouteVariant variant);
    }
    public ConcatAdapter concatAdapter;
    public RouteVariantListAdapter variantAdapter;
    public RouteVariantListAdapter relatedAdapter;
    public OneViewAdapter emptyAdapter;
    public BaseContext.Subscription subscription;
    public ForegroundHandler handler;
    /**
     * Replaced on every result; onVariantClick reads it to build the pushed context and to find
     * the clicked variant's position.
     */
    public TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> lastResponse2;

    /**
     * Disabling the button first stops a repeated press, then the context flag is set; on later
     * results with the flag on, onResultLoaded hides this button and shows either the related list
     * or the no-related text.
     */
    private void onShowAllClick(View view) {
        binding.btnRelated.setEnabled(false);
        getFragmentContext().setIncludeVariants(true);
    }

    @Override
    public void onActivate(boolean isHistory, boolean isAnimating) {
        super.onActivate(isHistory, isAnimating);
        scheduleHelp();
    }

    @Override
    public void onDeactivate(boolean force) {
        super.onDeactivate(force);
        // A forced deactivation leaves any open help overlay and pending overlay message alone.
        if (!force) {
            hideHelp("deactivate");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRouteBinding.inflate(inflater, container, false);
        setupVariantSection(binding.variantListContainer);

        // Inflated against the variant list as parent without attaching, so it gets that list's
        // layout params; wrapping it in its own adapter lets onResultLoaded insert or remove it in
        // concatAdapter.
        RowRouteEmptyBinding emptyRouteBinding = RowRouteEmptyBinding.inflate(inflater, binding.variantListContainer.list, false);
        emptyAdapter = new OneViewAdapter(emptyRouteBinding.getRoot());

        binding.noRelatedText.setVisibility(View.GONE);
        binding.btnRelated.setVisibility(View.VISIBLE);
        binding.btnRelated.setOnClickListener(this::onShowAllClick);

        setupRelatedSection(binding.relatedListContainer);
        // Stays hidden until a result arrives while the include-variants flag is on.
        binding.relatedListContainer.getRoot().setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onResultLoaded(RouteDetailsApiRequest request, TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> response) {
        super.onResultLoaded(request, response);
        TransitRouteDetails details = response.getData().getEntry();

        getFragmentContext().setRouteDetails(details);
        lastResponse2 = response;

        // Partition example: route id "A" with variants of route ids A, A, B gives two own
        // variants and one related variant.
        List<TransitRouteVariant> variants = new ArrayList<>();
        List<TransitRouteVariant> relatedVariants = new ArrayList<>();

        // Variants of this route go to the first list, variants of other routes to the related list
        for (TransitRouteVariant variant : details.getVariants()) {
            if (details.getId().equals(variant.getRouteId())) {
                variants.add(variant);
            } else {
                relatedVariants.add(variant);
            }
        }

        variantAdapter.setVariants(variants);

        // Index 0 puts the empty row before the variant adapter; the show-all button is hidden
        // because the route itself has no variants.
        if (variants.isEmpty()) {
            concatAdapter.addAdapter(0, emptyAdapter);
            binding.btnRelated.setVisibility(View.GONE);
        }
        else {
            // Takes out the empty row that an earlier empty result may have added.
            concatAdapter.removeAdapter(emptyAdapter);
        }

        // With the flag off, the button keeps the state set in createContentView or by
        // onShowAllClick.
        if (!getFragmentContext().getIncludeVariants()) {
            binding.relatedListContainer.getRoot().setVisibility(View.GONE);
        }
        else {
            // With the flag on, exactly one of the related list and the no-related text is
            // visible, and the button is hidden and disabled.
            binding.relatedListContainer.getRoot().setVisibility(relatedVariants.isEmpty() ? View.GONE : View.VISIBLE);
            binding.btnRelated.setVisibility(View.GONE);
            binding.noRelatedText.setVisibility(relatedVariants.isEmpty() ? View.VISIBLE : View.GONE);
            binding.btnRelated.setEnabled(false);
        }

        // relatedAdapter is assigned in setupRelatedSection during createContentView.
        if (relatedAdapter != null) {
            relatedAdapter.setVariants(relatedVariants);
        }

        // Requested again because the content has changed.
        scheduleHelp();
    }

    /**
     * The pending overlay message is removed first, so a queued message cannot reopen the overlay
     * after it has been closed; the overlay is closed only if it is showing.
     */
    public final void hideHelp(String reason) {
        handler.removeMessages(ForegroundHandler.MESSAGE_OVERLAY);

        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity.getHelpManager().isShowing()) {
            activity.getHelpManager().closeOverlay(false, false, reason);
        }
    }

    /**
     * Each call makes a new adapter that routes clicks to onVariantClick and installs it on the
     * given list; setupVariantSection then swaps in the concat adapter.
     */
    public final RouteVariantListAdapter setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RouteVariantListAdapter adapter = new RouteVariantListAdapter(this::onVariantClick);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return adapter;
    }

    public final void setupRelatedSection(ComponentCardListWithHeaderBinding bindingSection) {
        bindingSection.headerText.setText(R.string.related_routes);
        relatedAdapter = setupRecyclerView(bindingSection.list);

        bindingSection.list.setAdapter(relatedAdapter);
    }

    /**
     * The list shows concatAdapter rather than variantAdapter directly, so the empty row can be
     * put in front of the variants.
     */
    public final void setupVariantSection(ComponentCardListWithHeaderBinding bindingSection) {
        bindingSection.headerText.setText(R.string.variants);
        variantAdapter = setupRecyclerView(bindingSection.list);
        concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(variantAdapter);

        bindingSection.list.setAdapter(concatAdapter);
    }

    /**
     * Clicks are ignored unless the fragment is resumed. The position passed with the new context
     * is the variant's index in the full variant list of the last response, related variants
     * included; for example, the third entry there gives 2.
     */
    public void onVariantClick(Object item) {
        if (!isResumed()) {
            return;
        }

        if (item instanceof TransitRouteVariant) {
            TransitRouteVariant variant = (TransitRouteVariant) item;
            MainActivity.getActivityOf(this).pushContextAt(new RouteVariantContext(lastResponse2, variant), lastResponse2.getData().getEntry().getVariants().indexOf(variant));
        }
    }

    /**
     * Does nothing while inactive; removing before sending keeps at most one overlay message
     * queued, and it is handled on the next pass of the handler's looper.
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
        // Created here, so hideHelp and scheduleHelp can only run after onCreate.
        handler = new ForegroundHandler(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the subscription opened in onResume; a new one is opened on the next resume.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The context is given the timestamp of the last response together with this fragment as
        // the receiver.
        subscription = getFragmentContext().loadDetails(this, getLastResponseTimestamp());
    }

    @Override
    public void setOverlayShown(boolean forced) {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity == null) {
            return;
        }

        // The key is the runtime subclass's simple name, so each subclass has its own help state
        // in HelpManager.
        String key = this.getClass().getSimpleName();
        HelpManager manager = activity.getHelpManager();

        if (!manager.shouldShowHelp(key, forced)) {
            return;
        }

        HelpManager.Builder builder = new HelpManager.Builder();
        // The subclass decides the overlay's content; no layout adapter is passed to show.
        configureHelp(builder);

        manager.show(builder, key, null, forced);
    }

    public abstract void configureHelp(HelpManager.Builder builder);

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    /**
     * Keeps only a weak reference, so a queued message does not keep the fragment alive; a
     * collected fragment makes the message a no-op. The no-argument Handler constructor binds to
     * the looper of the thread that creates it, which is the thread that calls onCreate.
     */
    public static class ForegroundHandler extends Handler {
        public static final int MESSAGE_OVERLAY = 2;

        public final WeakReference<RouteFragmentBase> fragmentRef;

        public ForegroundHandler(RouteFragmentBase detailsFragment) {
            super();
            this.fragmentRef = new WeakReference<>(detailsFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RouteFragmentBase fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Only MESSAGE_OVERLAY is handled, and it always requests the overlay unforced.
            switch (msg.what) {
                case MESSAGE_OVERLAY:
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }
}
