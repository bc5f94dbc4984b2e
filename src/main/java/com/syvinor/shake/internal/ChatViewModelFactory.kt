/*
 * Builds a TicketChatViewModel for one ticket id from the application, two mappers and nine use
 * cases, all held from construction. The factory keeps only these references, so each create call
 * for the supported class returns a new view model that shares the same dependencies.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val chatSenderMapper: MessageItemMapper,
    private val chatRecipientMapper: ChatMessageMapper,
    private val observeBrandingUseCase: ObserveBrandingUseCase,
    private val observeTicketUseCase: ObserveTicketUseCase,
    private val observeChatMessagesUseCase: GetChatMessagesUseCase,
    private val observeChatParticipantsUseCase: ObserveChatParticipantsUseCase,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
    private val clearTicketNotificationsUseCase: ClearTicketNotificationsUseCase,
    private val sendChatMessageUseCase: SendChatMessageUseCase,
    private val syncChatMessageUseCase: SendTicketMessageUseCase,
    private val sendReadReceiptUseCase: SendReadReceiptUseCase
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because T is erased at runtime, and it holds because the
     * isAssignableFrom check proves a TicketChatViewModel is a T.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TicketChatViewModel::class.java)) {
            // Arguments are passed by position, so their order must match the TicketChatViewModel
            // constructor.
            return TicketChatViewModel(
                application,
                ticketId,
                chatSenderMapper,
                chatRecipientMapper,
                observeBrandingUseCase,
                observeTicketUseCase,
                observeChatMessagesUseCase,
                observeChatParticipantsUseCase,
                hasUnreadTicketsUseCase,
                clearTicketNotificationsUseCase,
                sendChatMessageUseCase,
                syncChatMessageUseCase,
                sendReadReceiptUseCase
            ) as T
        }
        // Any class that is neither TicketChatViewModel nor one of its supertypes ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
