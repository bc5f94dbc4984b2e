/*
 * Shows the details of one ticketing location taken from its context: opening status, icon,
 * operator, address, an optional description, the distance from the last known device location,
 * and the opening periods. The location's products are fetched from the ticketing cache on an IO
 * thread and handed to the product list on the main thread. Tapping a product opens its URL in a
 * viewing app.
 */
package io.minovo.mobile.fragments.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.minovo.mobile.adapters.TicketingPeriodAdapter;
import io.minovo.mobile.adapters.TicketingProductAdapter;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.context.TicketingLocationContext;
import io.minovo.mobile.databinding.FragmentTicketingLocationBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.LogUtils;

import java.util.List;

public class TicketingLocationFragment extends BaseContextFragment<TicketingLocationContext> {

    public TransitTicketingLocation location;
    public TicketingProductAdapter productAdapter;

    public static TicketingLocationFragment newInstance(String contextId) {
        TicketingLocationFragment instance = new TicketingLocationFragment();
        BaseContextFragment.setContextId(instance, contextId);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate, because onCreateView uses it right away for every field.
        location = getFragmentContext().getLocation();
    }

    @Override
    @SuppressLint("CheckResult")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTicketingLocationBinding binding = FragmentTicketingLocationBinding.inflate(inflater, container, false);
        CharSequence openText = DesignUtil.getOpeningStatusText(getContext(), location, true);
        binding.textOpeningStatus.setText(openText);

        final int iconImageResource = location.getIconImageResource(false);
        binding.icon.setImageResource(iconImageResource);
        // The content description combines the operator with the same opening status text shown on
        // screen.
        binding.icon.setContentDescription(location.getOperator() + ", " + openText);

        if (!TextUtils.isEmpty(location.getDescription())) {
            binding.textDesc.setText(location.getDescription());
            binding.textDesc.setVisibility(View.VISIBLE);
        } else {
            binding.textDesc.setVisibility(View.GONE);
        }
        binding.textTitle.setText(location.getOperator());
        binding.textSubtitle.setText(location.getAddress());
        Location lastLocation = LocationManager.getInstance().getLastLocation();
        // The distance is shown only when a device location is known; otherwise the view is
        // hidden.
        if (lastLocation != null) {
            double distance = BKKUtils.distanceTo(location.getLatLng(), lastLocation);
            binding.textDistance.setText(BKKUtils.formatDistance(distance));
            binding.textDistance.setVisibility(View.VISIBLE);
        } else {
            binding.textDistance.setText("");
            binding.textDistance.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setItemPrefetchEnabled(false);
        TicketingPeriodAdapter ticketingPeriodAdapter = new TicketingPeriodAdapter(location.getOpeningPeriods());
        binding.periodList.setLayoutManager(linearLayoutManager);
        binding.periodList.setAdapter(ticketingPeriodAdapter);

        // Results are delivered through the main-thread scheduler, so they arrive after this
        // method returns, by which time productAdapter below has been created.
        CacheManager.getInstance().getTicketingCache().getProducts(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setProducts, TicketingLocationFragment::logProductError);

        OnTicketingProductClickListener listener = this::openProduct;
        productAdapter = new TicketingProductAdapter(listener);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setItemPrefetchEnabled(false);
        binding.productList.setLayoutManager(linearLayoutManager);
        binding.productList.setAdapter(productAdapter);

        return binding.getRoot();
    }

    /**
     * A null product list is ignored, leaving the adapter's current contents.
     */
    private void setProducts(List<TransitTicketingProduct> products) {
        if (products != null) {
            productAdapter.setProducts(products);
        }
    }

    public static void logProductError(Throwable error) {
        LogUtils.logErrorWithThrowable("TicketingLocation", "Error getting products for ticketing location.", error);
    }

    private void openProduct(TransitTicketingProduct product) {
        openProductUrl(product);
    }

    /**
     * A null or empty URL does nothing, so products without a link cannot be opened.
     */
    public void openProductUrl(TransitTicketingProduct product) {
        String url = product.getUrl();
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Lets the product adapter report taps without knowing about this fragment.
     */
    public interface OnTicketingProductClickListener {
        void onProductClick(TransitTicketingProduct product);
    }
}
