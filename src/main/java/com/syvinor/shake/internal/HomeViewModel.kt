/*
 * Builds the home list from the user's tickets and the pending tickets, plus branding. The init
 * block builds the list once, starts a ticket fetch, and launches collectors. Each collector
 * stores the newest emission in a field and rebuilds the whole screen state. Row presses go back
 * out as one-shot events: new ticket, chat with a ticket id, and logo.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Branding
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.helpers.LiveEvent
import kotlinx.coroutines.launch

/**
 * Home: the panel (a new ticket), the reports still to be sent, the user's tickets (newest first)
 * and the logo. Opening it fetches what is new of the tickets.
 */
internal class HomeViewModel(
    application: Application,
    private val pendingItemMapper: TicketItemMapper,
    private val ticketItemMapper: TicketListItemMapper,
    getBrandingUseCase: GetBrandingUseCase,
    private val observeBrandingUseCase: ObserveBrandingUseCase,
    private val fetchTicketsUseCase: ChatSyncUseCase,
    private val observeTicketsUseCase: GetTicketsUseCase,
    private val observePendingTicketsUseCase: ObservePendingTicketsUseCase,
    private val submitNewTicketUseCase: InvocationDataUpdater,
) : AndroidViewModel(application) {

    val screenState = MutableLiveData<ActivityHistoryScreenState>()
    /**
     * Starts with the branding read once at creation, then follows every value the branding flow
     * emits.
     */
    val branding = MutableLiveData<Branding?>(getBrandingUseCase.execute())
    val newTicketEvent = LiveEvent<Boolean>()
    val chatEvent = LiveEvent<String>()
    val logoEvent = LiveEvent<Boolean>()

    private var tickets: List<Ticket> = emptyList()
    private var pendingTickets: List<Ticket> = emptyList()

    init {
        // Built first, so the screen shows the heading, panel and logo rows before any list
        // arrives.
        buildScreenState()
        fetchTicketsUseCase.execute()
        viewModelScope.launch {
            // If the use case returns a null flow, nothing is collected and the tickets section
            // never appears.
            observeTicketsUseCase.execute()?.collect {
                // The emitted order is reversed; for example, [t1, t2, t3] shows as t3, t2, t1. A
                // null list becomes empty, which hides the section.
                tickets = it.orEmpty().reversed()
                buildScreenState()
            }
        }
        viewModelScope.launch {
            observePendingTicketsUseCase.execute().collect {
                pendingTickets = it
                buildScreenState()
            }
        }
        viewModelScope.launch {
            observeBrandingUseCase().collect { branding.value = it }
        }
    }

    /**
     * The new ticket gets the activity history up to now before its screen opens.
     */
    private fun onNewTicketPressed() {
        // The launch runs in viewModelScope. If the view model is cleared before the update
        // finishes, the event never fires.
        viewModelScope.launch {
            submitNewTicketUseCase.execute()
            newTicketEvent.value = true
        }
    }

    private fun onTicketPressed(ticketId: String) {
        chatEvent.value = ticketId
    }

    /**
     * Rebuilds the full list from scratch on each call. The order is heading, then new-ticket
     * panel, then the pending and ticket sections only when they are non-empty, then the logo
     * button last. For example, with no pending tickets and two tickets the list is heading,
     * panel, tickets heading, the mapped ticket rows, logo.
     */
    private fun buildScreenState() {
        val state = ActivityHistoryScreenState()
        state.items.add(HeadingComponent(R.string.shake_sdk_home_title))
        state.items.add(
            PanelComponent(
                listOf(
                    PanelItem(R.drawable.shake_sdk_ic_new_ticket, R.string.shake_sdk_home_new_ticket, "", ::onNewTicketPressed)
                )
            )
        )
        if (pendingTickets.isNotEmpty()) {
            state.items.add(HeadingComponent(R.string.shake_sdk_home_pending_title))
            state.items.addAll(pendingItemMapper.toTicketItems(pendingTickets))
        }
        if (tickets.isNotEmpty()) {
            state.items.add(HeadingComponent(R.string.shake_sdk_home_tickets_title))
            state.items.addAll(ticketItemMapper.mapToItems(tickets, ::onTicketPressed))
        }
        state.items.add(ButtonItem(R.string.shake_sdk_logo_text, R.drawable.shake_sdk_ic_logo_small, { logoEvent.value = true }))
        screenState.value = state
    }
}
