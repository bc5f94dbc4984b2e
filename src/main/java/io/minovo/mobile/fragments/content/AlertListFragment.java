/*
 * Lists the alerts held by an AlertListContext in a vertical RecyclerView and opens a clicked
 * alert as its own screen. onCreateView reads the alerts once from the context and passes them to
 * AlertListAdapter, with this fragment as the click listener. onAlertClicked pushes onto
 * MainActivity a new AlertContext built from the list context's ID and the chosen alert.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.AlertListAdapter;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.AlertListContext;
import io.minovo.mobile.databinding.FragmentAlertListBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.listeners.OnAlertClickListener;

import java.util.List;

public class AlertListFragment extends BaseContextFragment<AlertListContext> implements OnAlertClickListener {

    /**
     * The context ID goes into the arguments, which the framework keeps, so the fragment can find
     * its AlertListContext again after it is recreated.
     */
    public static AlertListFragment newInstance(String contextId) {
        AlertListFragment detailFragment = new AlertListFragment();
        BaseContextFragment.setContextId(detailFragment, contextId);
        return detailFragment;
    }

    @Override
    public void onAlertClicked(TransitAlert alert) {
        MainActivity mainActivity = MainActivity.getActivityOf(this);
        // The new context is given this list context's ID together with the selected alert.
        mainActivity.pushContext(new AlertContext(getFragmentContext().getId(), alert));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAlertListBinding fragmentAlertListBinding = FragmentAlertListBinding.inflate(inflater, container, false);

        List<TransitAlert> alerts = getFragmentContext().getAlerts();

        // This fragment is passed as the listener, so item clicks reach onAlertClicked.
        AlertListAdapter mAdapter = new AlertListAdapter(getContext(), alerts, true, false, true, true, this, true, true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        fragmentAlertListBinding.list.setLayoutManager(mLayoutManager);
        fragmentAlertListBinding.list.setAdapter(mAdapter);

        return fragmentAlertListBinding.getRoot();
    }
}
