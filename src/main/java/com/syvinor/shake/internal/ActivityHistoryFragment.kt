/*
 * Reads the report of the FeedbackViewModel held in ServiceLocator's shared view model store and
 * hands it to an ActivityHistoryViewModel scoped to this fragment. Toolbar taps go to that view
 * model: filter changes, and an export whose file is then shared. Seven detail streams each emit a
 * title and rows that the listener opens.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ToolbarScrollListener
import com.syvinor.shake.internal.utils.ShareUtils
import com.syvinor.shake.ui.base.LoggerFragment

/**
 * The activity history of the report being written, newest first; the toolbar filters it and
 * exports it to a log file to share; a row opens its details.
 */
internal class ActivityHistoryFragment : LoggerFragment(R.layout.shake_sdk_activity_history_fragment) {

    /**
     * This shared store lets the fragment reach the same FeedbackViewModel, and so the same
     * report, as other screens that use the store; the !! calls throw if ServiceLocator returns
     * null.
     */
    private val viewModelStore = ServiceLocator.viewModelStore()!!
    private val hasUnreadTicketsUseCase = ServiceLocator.hasUnreadTicketsUseCase()!!
    private val logFileWriter = ServiceLocator.logFileWriter()!!
    private val adapter = ReportListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // NewInstanceFactory only runs if the store holds no FeedbackViewModel yet, and then
        // builds one with its no-argument constructor.
        val reportViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory())[FeedbackViewModel::class.java]
        val report = reportViewModel.report
        val factory = ActivityHistoryViewModelFactory(
            requireActivity().application,
            report,
            ActivityHistoryFileWriter(logFileWriter),
            hasUnreadTicketsUseCase
        )
        val viewModel = ViewModelProvider(this, factory)[ActivityHistoryViewModel::class.java]

        val toolbar = ShakeToolbar(view, getString(R.string.shake_sdk_activity_history_screen_title)) { listenerOpt }
        toolbar.toolbar.menu.findItem(R.id.shake_sdk_action_filter)?.setOnMenuItemClickListener {
            // A new sheet is built on each tap with the filters as they are now, and each toggle
            // passes its filter id and new state to the view model.
            val sheet = ToggleBottomSheet(R.string.shake_sdk_activity_history_dialog_title, viewModel.getActivityHistoryFilters())
            sheet.selectionListener = { filter, enabled -> viewModel.setFilterEnabled(filter.id, enabled) }
            sheet.attachTo(context).show()
            true
        }
        toolbar.toolbar.menu.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener {
            viewModel.exportActivityHistory()
            true
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ToolbarScrollListener(toolbar.title))

        // The rows are copied so that ListAdapter sees a new list instance and diffs it.
        viewModel.screenState.observe(viewLifecycleOwner) { adapter.submitList(it.items.toList()) }
        viewModel.unreadTickets.observe(viewLifecycleOwner) { toolbar.setBadgeVisible(it) }
        viewModel.exportedFile.observe(viewLifecycleOwner) { ShareUtils.shareFile(requireContext(), it) }
        // Each detail emits a pair of title and rows. When no listener is attached, listenerOpt?.
        // drops the event.
        listOf(
            viewModel.systemEventDetail,
            viewModel.screenEventDetail,
            viewModel.userActionDetail,
            viewModel.networkRequestDetail,
            viewModel.customLogDetail,
            viewModel.notificationDetail,
            viewModel.consoleLogDetail
        ).forEach { detail ->
            detail.observe(viewLifecycleOwner) { listenerOpt?.showActivityHistoryDetail(it.first, it.second) }
        }
    }
}
