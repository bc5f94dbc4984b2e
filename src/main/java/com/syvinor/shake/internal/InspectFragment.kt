/*
 * Shows a report's inspect screen: a toolbar with back and close actions above a list of
 * components fed by an InspectViewModel. On view creation it sets up the toolbar and list, then
 * reads the report from a FeedbackViewModel held in a store from ServiceLocator, falling back to a
 * new ShakeReport. It then builds the InspectViewModel from that report and several ServiceLocator
 * dependencies. After that, LiveData events drive the UI: screen states replace the list, badge
 * events toggle the toolbar badge, and the remaining events are forwarded to the host listener for
 * navigation.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ToolbarScrollListener
import com.syvinor.shake.internal.utils.ActivityAttacher
import com.syvinor.shake.ui.base.LoggerFragment

internal class InspectFragment : LoggerFragment(R.layout.shake_sdk_inspect_fragment) {

    private var viewModel: InspectViewModel? = null
    private var scrollListener: ToolbarScrollListener? = null
    private var listAdapter: ReportListAdapter = ReportListAdapter()
    private var reportViewModel: FeedbackViewModel? = null

    /**
     * Resolved when the fragment object is constructed, so the !! throws at that point if
     * ServiceLocator has no store yet; the same holds for hasUnreadTicketsUseCase below.
     */
    private val viewModelStore = ServiceLocator.viewModelStore()!!

    private val ticketPreviewFormatter = ServiceLocator.provideTicketPreviewFormatter()
    private val getUserUseCase = ServiceLocator.provideGetUserUseCase()
    private val featureFlagProvider = ServiceLocator.provideFeatureFlagProvider()
    private val hasUnreadTicketsUseCase = ServiceLocator.hasUnreadTicketsUseCase()!!

    private fun setupToolbar() {
        val shakeToolbar = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = shakeToolbar?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        // context!! requires the fragment to be attached, which holds while its view exists.
        val iconColor = ContextCompat.getColor(context!!, R.color.shake_sdk_icon_color_primary)
        val iconBack = ContextCompat.getDrawable(context!!, R.drawable.shake_sdk_ic_back)
        iconBack?.setTint(iconColor)

        toolbar?.setNavigationIcon(iconBack)
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }

        val closeMenuItem = toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
        closeMenuItem?.setOnMenuItemClickListener { onMenuItemClick(it) }

        val toolbarTitle = shakeToolbar?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        toolbarTitle?.text = context?.getString(R.string.shake_sdk_inspect_ticket_title)
        // The scroll listener is created here around the title view but only attached in
        // setupRecyclerView, so setupToolbar must run first or the list gets no listener.
        scrollListener = ToolbarScrollListener(toolbarTitle)
    }

    private fun onNavigationClick(view: View) {
        // Host callbacks go through the nullable listenerOpt, so when it is null the back and
        // close clicks do nothing.
        listenerOpt?.goBack()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        listenerOpt?.closeShake()
        // Returning true marks the click as consumed.
        return true
    }

    private fun setBadgeVisible(visible: Boolean) {
        val shakeToolbar = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badge = shakeToolbar?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        if (visible) {
            badge?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
            badge?.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerViewHistory = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)

        recyclerViewHistory?.layoutManager = layoutManager
        recyclerViewHistory?.adapter = listAdapter
        scrollListener?.let { recyclerViewHistory?.addOnScrollListener(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityAttacher.attach(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()

        // FeedbackViewModel comes from the ServiceLocator store, not this fragment, so its
        // lifetime and the report it holds follow that store.
        reportViewModel = ViewModelProvider.NewInstanceFactory().let {
            ViewModelProvider(viewModelStore, it)[FeedbackViewModel::class.java]
        }
        val report = reportViewModel?.report ?: ShakeReport()

        // The factory is used only when this fragment's store has no InspectViewModel yet;
        // otherwise ViewModelProvider returns the existing instance and these arguments are
        // ignored.
        val factory = MainViewModelFactory(
            activity?.application!!, report, getUserUseCase,
            ticketPreviewFormatter, featureFlagProvider, hasUnreadTicketsUseCase
        )
        viewModel = ViewModelProvider(this, factory)[InspectViewModel::class.java]

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and registered again on the next onViewCreated.
        viewModel?.getScreenState()
            ?.observe(viewLifecycleOwner, Observer {
                bindUi(it)
            })
        viewModel?.getFeedbackEvent()
            ?.observe(viewLifecycleOwner, Observer<Boolean> {
                onFeedbackChanged(it)
            })
        viewModel?.getMetadataEvent()
            ?.observe(viewLifecycleOwner, Observer<ArrayList<TextResource>> {
                updateMetadataButton(it)
            })
        viewModel?.getCrashEvent()
            ?.observe(viewLifecycleOwner, Observer<ArrayList<TextResource>> {
                updateCrashButton(it)
            })
        viewModel?.getBadgeEvent()
            ?.observe(viewLifecycleOwner, Observer<Boolean> {
                setBadgeVisible(it)
            })
        viewModel?.getActivityHistoryEvent()
            ?.observe(viewLifecycleOwner, Observer<Boolean> {
                // The Boolean value is ignored; any emission opens the activity history.
                listenerOpt?.showActivityHistory()
            })
    }

    private fun bindUi(it: ActivityHistoryScreenState) {
        listAdapter.submitList(it.components)
    }

    /**
     * Ignores the value, so any feedback event, true or false, navigates back.
     */
    private fun onFeedbackChanged(it: Boolean) {
        listenerOpt?.goBack()
    }

    /**
     * A null list is dropped without calling the listener.
     */
    private fun updateCrashButton(it: ArrayList<TextResource>?) {
        it?.let { listenerOpt?.showActivityHistoryDetail(R.string.shake_sdk_activity_history_detail_crash, it) }
    }

    private fun updateMetadataButton(it: ArrayList<TextResource>?) {
        it?.let { listenerOpt?.showActivityHistoryDetail(R.string.shake_sdk_inspect_ticket_metadata_button, it) }
    }
}
