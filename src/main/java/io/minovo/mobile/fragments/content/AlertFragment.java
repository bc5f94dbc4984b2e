/*
 * Builds the detail screen for one alert taken from its AlertContext. The screen holds the title,
 * the modification date, a status line coloured by whether the alert is planned, past or current,
 * the start and end text, the formatted details and the affected routes. All of it is filled once
 * in onCreateView from the context's alert and the app locale. After the first layout pass, the
 * height of the top content block plus a small margin is reported back to the context.
 */
package io.minovo.mobile.fragments.content;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.adapters.NearbyRoutesListAdapter;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.databinding.FragmentAlertBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.utils.DesignUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlertFragment extends BaseContextFragment<AlertContext> {

    /**
     * Built once when the class is initialised, using the locale ID that is current at that
     * moment.
     */
    public final static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.forLanguageTag(App.getInstance().getLocaleId()));

    /**
     * Stores the context ID in the arguments, where onCreate reads it to find the AlertContext.
     */
    public static AlertFragment newInstance(String contextId) {
        AlertFragment detailFragment = new AlertFragment();
        BaseContextFragment.setContextId(detailFragment, contextId);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAlertBinding fragmentAlertBinding = FragmentAlertBinding.inflate(inflater, container, false);

        String localeId = App.getInstance().getLocaleId();

        TransitAlert alert = getFragmentContext().getAlert();

        fragmentAlertBinding.title.setText(alert.getHeader(localeId));

        // The modified time is in seconds and is multiplied into milliseconds for Date; a value of
        // 0 or less hides the line instead.
        if (alert.getModifiedTime() > 0) {
            fragmentAlertBinding.dateModified.setText(fragmentAlertBinding.dateModified.getContext().getString(R.string.alert_modified_at, dateFormat.format(new Date(alert.getModifiedTime() * 1000))));
        } else {
            fragmentAlertBinding.dateModified.setVisibility(View.GONE);
        }

        int statusColor;
        int statusText;
        boolean showBanner;
        // Planned is checked before past, so an alert that reports both is shown as planned. Only
        // the past case shows the time and details overlay banners.
        if (alert.isPlanned()) {
            statusColor = R.color.alert_planned_change;
            statusText = R.string.alert_planned_change;
            showBanner = false;
        } else if (alert.isPast()) {
            statusColor = R.color.alert_closed_change;
            statusText = R.string.alert_closed_change;
            showBanner = true;
        } else {
            statusColor = R.color.alert_actual_change;
            statusText = R.string.alert_actual_change;
            showBanner = false;
        }

        fragmentAlertBinding.status.setText(statusText);
        fragmentAlertBinding.status.setTextColor(ResourcesCompat.getColor(fragmentAlertBinding.status.getContext().getResources(), statusColor, fragmentAlertBinding.status.getContext().getTheme()));
        fragmentAlertBinding.timeOverlay.setVisibility(showBanner ? View.VISIBLE : View.GONE);
        fragmentAlertBinding.detailsOverlay.setVisibility(showBanner ? View.VISIBLE : View.GONE);


        fragmentAlertBinding.startDate.setText(alert.getStartText(localeId));

        // An empty or missing end text shows the unknown-end string in italics; each branch sets
        // its own typeface style.
        if (TextUtils.isEmpty(alert.getEndText(localeId))) {
            fragmentAlertBinding.endDate.setText(fragmentAlertBinding.endDate.getContext().getText(R.string.alert_end_unknown));
            fragmentAlertBinding.endDate.setTypeface(fragmentAlertBinding.endDate.getTypeface(), Typeface.ITALIC);
        } else {
            fragmentAlertBinding.endDate.setText(alert.getEndText(localeId));
            fragmentAlertBinding.endDate.setTypeface(fragmentAlertBinding.endDate.getTypeface(), Typeface.NORMAL);
        }

        Spanned alertSpanned = DesignUtil.buildAlertText(getContext(), alert, localeId);
        fragmentAlertBinding.details.setText(alertSpanned);

        RecyclerView mRecyclerView = fragmentAlertBinding.routesList;

        List<TransitRoute> routes = alert.getTransitRoutes();
        // With neither routes nor detail text the whole details block is hidden. With text but no
        // routes, only the route heading, separator and list are hidden.
        if (routes.isEmpty() && TextUtils.isEmpty(alertSpanned)) {
            fragmentAlertBinding.detailsContainer.setVisibility(View.GONE);

        } else if (routes.isEmpty()) {
            fragmentAlertBinding.affectedRoutes.setVisibility(View.GONE);
            fragmentAlertBinding.affectedRoutesSeparator.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);

        } else {
            fragmentAlertBinding.affectedRoutes.setVisibility(View.VISIBLE);
            fragmentAlertBinding.affectedRoutesSeparator.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // The route list is set up only when routes exist, as a vertical list filled through
            // setRoutes.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            NearbyRoutesListAdapter mAdapter = new NearbyRoutesListAdapter(inflater.getContext(), false, null, null);
            mAdapter.setRoutes(routes);

            mRecyclerView.setAdapter(mAdapter);
        }

        LinearLayout mainLayout = fragmentAlertBinding.topContentContainer;
        // The block's height is known only after layout, so a global layout listener reads it.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first means only the first layout pass reports a height.
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = mainLayout.getHeight();
                // The margin is added to the measured height; for example, a 300 px block with an
                // 8 px margin_small reports 308.
                int maxMessagePadding = (int) fragmentAlertBinding.topContentContainer.getContext().getResources().getDimension(R.dimen.margin_small);

                getFragmentContext().setTopContentHeight(height + maxMessagePadding);
            }
        });

        return fragmentAlertBinding.getRoot();
    }

}
