/*
 * Shows a list of rows passed in the arguments under a titled toolbar, through a TicketsViewModel
 * built by its own factory. Tapping share asks the view model to export. Each file it then
 * publishes is handed to the share sheet.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ShareUtils
import com.syvinor.shake.ui.base.LoggerFragment

/**
 * The details of an activity history row (arguments "detailFragment": the rows,
 * "detailFragmentTitle": the title); the toolbar exports them to a log file to share.
 */
internal class ActivityHistoryDetailFragment : LoggerFragment(R.layout.shake_sdk_activity_history_fragment) {

    /**
     * These dependencies are fetched when the fragment is constructed, and the !! throws a
     * NullPointerException if ServiceLocator returns null for any of them.
     */
    private val hasUnreadTicketsUseCase = ServiceLocator.hasUnreadTicketsUseCase()!!
    private val logFileWriter = ServiceLocator.logFileWriter()!!
    private val adapter = ReportListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the title is 0, and the toolbar below then gets an empty string
        // instead of calling getString(0).
        val title = arguments?.getInt("detailFragmentTitle") ?: 0
        // The as? cast leaves an empty list when the key is missing or its value is not an
        // ArrayList.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val rows = arguments?.getSerializable("detailFragment") as? ArrayList<TextResource> ?: ArrayList()
        val factory = TicketsViewModelFactory(
            requireActivity().application,
            title,
            rows,
            LogFileExporter(requireContext().applicationContext, logFileWriter),
            hasUnreadTicketsUseCase
        )
        // Because the view model is scoped to this fragment, it survives configuration changes,
        // and the factory only runs when none exists yet.
        val viewModel = ViewModelProvider(this, factory)[TicketsViewModel::class.java]

        val toolbar = ShakeToolbar(view, if (title != 0) getString(title) else "") { listenerOpt }
        // This screen shares the activity history layout, so its filter item is hidden; the ?.
        // calls tolerate a menu without the item.
        toolbar.toolbar.menu.findItem(R.id.shake_sdk_action_filter)?.isVisible = false
        toolbar.toolbar.menu.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener {
            viewModel.export()
            true
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The list is copied because ListAdapter ignores a submitted list that is the same
        // instance as the current one.
        viewModel.screenState.observe(viewLifecycleOwner) { adapter.submitList(it.items.toList()) }
        viewModel.unreadTickets.observe(viewLifecycleOwner) { toolbar.setBadgeVisible(it) }
        viewModel.exportedFile.observe(viewLifecycleOwner) { ShareUtils.shareFile(requireContext(), it) }
    }
}
