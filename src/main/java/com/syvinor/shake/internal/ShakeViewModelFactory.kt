/*
 * Builds view models that need constructor arguments. It holds the shared dependencies and passes
 * them into HomeViewModel when that view model is requested. A request for any class that
 * HomeViewModel cannot be assigned to throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ShakeViewModelFactory(
    private val application: Application,
    private val pendingItemMapper: TicketItemMapper,
    private val ticketItemMapper: TicketListItemMapper,
    private val getBrandingUseCase: GetBrandingUseCase,
    private val observeBrandingUseCase: ObserveBrandingUseCase,
    private val fetchTicketsUseCase: ChatSyncUseCase,
    private val observeTicketsUseCase: GetTicketsUseCase,
    private val observePendingTicketsUseCase: ObservePendingTicketsUseCase,
    private val submitNewTicketUseCase: InvocationDataUpdater,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Matches HomeViewModel itself or any class it extends or implements.
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                // The arguments must stay in the order of HomeViewModel's constructor, and the
                // cast to T is unchecked.
                HomeViewModel(
                    application,
                    pendingItemMapper,
                    ticketItemMapper,
                    getBrandingUseCase,
                    observeBrandingUseCase,
                    fetchTicketsUseCase,
                    observeTicketsUseCase,
                    observePendingTicketsUseCase,
                    submitNewTicketUseCase
                ) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
