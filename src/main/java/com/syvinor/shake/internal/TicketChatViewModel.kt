/*
 * Backs a chat screen for one ticket. On creation it starts coroutines in viewModelScope that
 * collect flows for the ticket, messages, participants, unread state and branding, and republish
 * them through LiveData. The messages, participants and branding color are kept as shared state,
 * and any update to one of them rebuilds the whole chat list in buildItems. The draft text is held
 * by setMessage and later sent by sendMessage.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.Branding
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.ColorParser
import kotlinx.coroutines.launch

internal class TicketChatViewModel(
    application: Application,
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
    private val sendReadReceiptUseCase: SendReadReceiptUseCase,
) : AndroidViewModel(application) {
    /**
     * Replaced with a fresh screen state on every rebuild rather than changed in place.
     */
    private val chatItems = MutableLiveData<ActivityHistoryScreenState>()
    private val ticket = MutableLiveData<Ticket>()
    private val branding = MutableLiveData<Branding>()

    /**
     * One-shot events, unlike the plain LiveData above.
     */
    private val messageNotBlank = LiveEvent<Boolean>()
    private val hasUnreadTickets = LiveEvent<Boolean>()

    /**
     * Latest flow values, read together by createItems on each rebuild.
     */
    private var messages: List<ChatMessage> = emptyList()
    private var participants: List<ChatParticipant> = emptyList()
    private var message: String = ""

    init {
        clearNotifications()
        observeTicket()
        observeMessages()
        observeParticipants()
        observeUnreadTickets()
        observeBranding()
        // Runs last, so chatItems holds a list built from whatever state exists even if no flow
        // has emitted yet.
        buildItems()
    }

    /**
     * closeTicket clears the same AppInfo value by passing null.
     */
    fun openTicket() = AppInfo.setActiveTicketId(ticketId)

    fun closeTicket() = AppInfo.setActiveTicketId(null)

    /**
     * Sends the text last passed to setMessage. The draft is not cleared afterwards.
     */
    fun sendMessage() {
        viewModelScope.launch {
            sendChatMessageUseCase.invoke(
                SendChatMessageUseCase.Params(
                    ticketId,
                    message,

                    )
            )
        }
    }

    fun setMessage(message: String) {
        this.message = message
        // Whitespace-only text counts as blank, so "  " publishes false.
        messageNotBlank.value = message.isNotBlank()
    }

    fun getBranding(): MutableLiveData<Branding> = branding
    fun getMessageNotBlank(): LiveEvent<Boolean> = messageNotBlank
    fun getChatItems(): MutableLiveData<ActivityHistoryScreenState> = chatItems
    fun getHasUnreadTickets(): LiveEvent<Boolean> = hasUnreadTickets
    fun getTicket(): MutableLiveData<Ticket> = ticket

    private fun clearNotifications() {
        viewModelScope.launch {
            clearTicketNotificationsUseCase.invoke(ClearTicketNotificationsUseCase.Params(ticketId))
        }
    }

    private fun observeTicket() {
        viewModelScope.launch {
            observeTicketUseCase.execute(ObserveTicketUseCase.Params(ticketId))
                ?.collect {
                    ticket.value = it
                }
        }
    }

    private fun observeMessages() {
        viewModelScope.launch {
            observeChatMessagesUseCase.execute(GetChatMessagesUseCase.ChatMessagesParams(ticketId))
                ?.collect {
                    messages = it
                    buildItems()
                    // A read receipt is sent on every message emission, not once per screen.
                    sendReadReceipt()
                }
        }
    }

    private fun observeParticipants() {
        viewModelScope.launch {
            observeChatParticipantsUseCase.invoke()?.collect {
                participants = it
                // Rebuilding is needed because each message's role comes from this list.
                buildItems()
            }
        }
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            hasUnreadTicketsUseCase.execute(HasUnreadTicketsUseCase.Params(ticketId))
                .collect {
                    // Unlike the other observers, this flow is collected without a null check.
                    hasUnreadTickets.value = it
                }
        }
    }

    private fun observeBranding() {
        viewModelScope.launch {
            observeBrandingUseCase.invoke().collect {
                branding.value = it
                // branding.value is set before the rebuild, so createItems reads the new color.
                buildItems()
            }
        }
    }

    private fun buildItems() {
        val activityHistoryScreenState = ActivityHistoryScreenState().apply {
            // Fills the new state's item list with the freshly mapped items.
            this.items.addAll(createItems())
        }
        chatItems.value = activityHistoryScreenState
    }

    private fun createItems(): List<ListItem> {
        val chatItems = messages.map { message ->
            // Messages sent from the mobile SDK go through the sender mapper
            when (participants.find { it.id == message.senderId }?.role) {
                "MOBILE_SDK" -> chatSenderMapper.createMessageItem(message) {
                    // The mapper hands back a string, which is forwarded to syncMessage.
                    syncMessage(
                        it
                    )
                }
                else -> chatRecipientMapper.map(message)
            }
        }.toMutableList()
        // branding.value is null until branding first emits, so a null color is passed in that
        // case.
        val brandingColor = ColorParser.parseColor(getApplication(), branding.value?.color)

        // Apply the branding color to message items
        chatItems.filterIsInstance<MessageItem>().forEach {
            // Every MessageItem gets the same parsed value.
            it.status = brandingColor
        }

        // Flag items whose previous item has a different view type
        chatItems.forEachIndexed { index, item ->
            val previousItem = chatItems.getOrNull(index - 1)
            // For view types [A, A, B], items 0 and 2 get true and item 1 gets false, because item
            // 0 has no predecessor.
            val isPrevSameClass = (previousItem != null
                    && previousItem.viewType == item.viewType)
            (item as? MessageItem)?.isPending = !isPrevSameClass
            (item as? ChatMessageItem)?.isRead = !isPrevSameClass
        }

        // Flag the last item of each message type
        chatItems.findLast { it is MessageItem }?.let { (it as MessageItem).isFailed = true }
        // Only the final item of each class is set. An empty list sets nothing.
        chatItems.findLast { it is ChatMessageItem }?.let { (it as ChatMessageItem).isSent = true }

        return chatItems
    }

    /**
     * The params carry only the message text, not ticketId.
     */
    private fun syncMessage(message: String) {
        viewModelScope.launch {
            syncChatMessageUseCase.invoke(SendTicketMessageUseCase.Params(message))
        }
    }

    /**
     * Each call launches its own coroutine, so bursts of emissions send overlapping receipts.
     */
    private fun sendReadReceipt() {
        viewModelScope.launch {
            sendReadReceiptUseCase.invoke(SendReadReceiptUseCase.Params(ticketId))
        }
    }
}
