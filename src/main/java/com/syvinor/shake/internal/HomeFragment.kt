/*
 * Shows the home list. It gets HomeViewModel through the service locator's factory and renders
 * each screen state into a component adapter. The view model's one-shot events become navigation
 * through the host listener, or open the logo link in the browser.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ActivityChecks
import com.syvinor.shake.ui.base.LoggerFragment

/**
 * Home: the panel, the pending reports and the user's tickets (see HomeViewModel).
 */
internal class HomeFragment : LoggerFragment(R.layout.shake_sdk_home_fragment) {

    /**
     * The !! runs at fragment construction and throws if the service locator has no factory yet.
     */
    private val viewModelFactory = ServiceLocator.homeViewModelFactory()!!
    private val adapter = ComponentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]

        ShakeToolbar(view, getString(R.string.shake_sdk_home_title)) { listenerOpt }
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // A copy of the items is submitted, so a later change to the state's own list cannot alter
        // what the adapter holds.
        viewModel.screenState.observe(viewLifecycleOwner) { adapter.submitList(it.items.toList()) }
        // When listenerOpt is null, the event is dropped.
        viewModel.newTicketEvent.observe(viewLifecycleOwner) { listenerOpt?.showNewTicket() }
        viewModel.chatEvent.observe(viewLifecycleOwner) { listenerOpt?.showChat(it) }
        viewModel.logoEvent.observe(viewLifecycleOwner) {
            ActivityChecks.openLink(requireContext(), getString(R.string.shake_sdk_logo_link))
        }
    }
}
