/*
 * Shows a ticket's chat thread. The ticket id from the arguments and the service-located use cases
 * go into a factory that builds the view model, whose LiveData streams then drive the message
 * list, the toolbar title and badge, the send button state and the button tint. Input flows back
 * the other way: every text change is pushed with setMessage, and the send button calls
 * sendMessage and then clears the field. The view model is told to open the ticket on resume and
 * to close it on pause. The setup helpers run at the end of onViewCreated, while the fragment's
 * view is non-null.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Branding
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.ColorParser
import com.syvinor.shake.internal.utils.SimpleTextWatcher
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.ui.base.LoggerFragment

internal class ChatFragment : LoggerFragment(R.layout.shake_sdk_chat_screen_fragment) {

    private var viewModel: TicketChatViewModel? = null
    /**
     * Kept as a field, so the adapter outlives each view and must drop its view-bound observer in
     * onDestroyView.
     */
    private val adapter = ChatAdapter()
    private var scrollToBottomObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Each dependency is taken from ServiceLocator when the fragment is constructed, and a null
     * return throws NullPointerException at that point.
     */
    private val chatSenderMapper: MessageItemMapper = ServiceLocator.messageItemMapper()!!
    private val chatRecipientMapper: ChatMessageMapper = ServiceLocator.chatMessageMapper()!!
    private val observeBrandingUseCase: ObserveBrandingUseCase = ServiceLocator.observeBrandingUseCase()!!
    private val observeTicketUseCase: ObserveTicketUseCase = ServiceLocator.observeTicketUseCase()!!
    private val getChatMessagesUseCase: GetChatMessagesUseCase = ServiceLocator.getChatMessagesUseCase()!!
    private val observeChatParticipantsUseCase: ObserveChatParticipantsUseCase = ServiceLocator.observeChatParticipantsUseCase()!!
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase = ServiceLocator.hasUnreadTicketsUseCase()!!
    private val clearTicketNotificationsUseCase: ClearTicketNotificationsUseCase = ServiceLocator.clearTicketNotificationsUseCase()!!
    private val sendChatMessageUseCase: SendChatMessageUseCase = ServiceLocator.sendChatMessageUseCase()!!
    private val sendTicketMessageUseCase: SendTicketMessageUseCase = ServiceLocator.sendTicketMessageUseCase()!!
    private val sendReadReceiptUseCase: SendReadReceiptUseCase = ServiceLocator.sendReadReceiptUseCase()!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument gives an empty ticket id instead of failing here.
        val ticketId = arguments?.getString("ticketId") ?: ""

        // Throws if the fragment is not attached to an activity.
        val application = activity?.application!!
        val viewModelFactory =
            ChatViewModelFactory(
                application,
                ticketId,
                chatSenderMapper,
                chatRecipientMapper,
                observeBrandingUseCase,
                observeTicketUseCase,
                getChatMessagesUseCase,
                observeChatParticipantsUseCase,
                hasUnreadTicketsUseCase,
                clearTicketNotificationsUseCase,
                sendChatMessageUseCase,
                sendTicketMessageUseCase,
                sendReadReceiptUseCase
            )
        // ViewModelProvider scoped to this fragment returns the same view model when the view is
        // recreated, so the factory only builds it the first time.
        viewModel = ViewModelProvider(this, viewModelFactory).get(TicketChatViewModel::class.java)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel?.getChatItems()?.observe(viewLifecycleOwner) {
            submitMessages(it)
        }

        viewModel?.getTicket()?.observe(viewLifecycleOwner) {
            setTitle(it)
        }

        viewModel?.getMessageNotBlank()?.observe(viewLifecycleOwner) {
            setSendEnabled(it)
        }

        viewModel?.getHasUnreadTickets()?.observe(viewLifecycleOwner) {
            setBadgeVisible(it)
        }

        viewModel?.getBranding()?.observe(viewLifecycleOwner) {
            applyBranding(it)
        }

        setupToolbar()
        setupRecyclerView()
        setupSendButton()
        setupMessageInput()
    }

    override fun onResume() {
        super.onResume()
        // Paired with closeTicket in onPause, so each visible period of the screen opens the
        // ticket once and closes it once.
        viewModel?.openTicket()
    }

    override fun onPause() {
        super.onPause()
        viewModel?.closeTicket()
    }

    override fun onDestroyView() {
        // The observer holds the RecyclerView, so it is unregistered here to stop the adapter
        // keeping the old view alive.
        scrollToBottomObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        scrollToBottomObserver = null
        super.onDestroyView()
    }

    private fun submitMessages(screenState: ActivityHistoryScreenState) {
        adapter.submitList(screenState.items)
    }

    private fun setBadgeVisible(visible: Boolean) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val ticketBadge = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        if (visible) {
            ticketBadge?.visibility = View.VISIBLE
        } else {
            ticketBadge?.visibility = View.GONE
        }
    }

    private fun setSendEnabled(enabled: Boolean) {
        val sendMessageButton = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        if (enabled) {
            sendMessageButton?.alpha = 1f
            sendMessageButton?.isEnabled = true
        } else {
            // 3f / 10f gives an alpha of 0.3, a faded button that also ignores taps.
            sendMessageButton?.alpha = 3f / 10f
            sendMessageButton?.isEnabled = false
        }
    }

    private fun setTitle(ticket: Ticket) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbarTitle = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        toolbarTitle?.text = ticket.title
    }

    private fun applyBranding(branding: Branding) {
        // Returns early when detached; the branding colour is parsed and applied only as the send
        // button tint.
        val context = context ?: return
        val primaryColor = ColorParser.parseColor(context, branding.color)

        val sendMessageButton = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        sendMessageButton?.backgroundTintList = ColorStateList.valueOf(primaryColor)
    }

    private fun setupToolbar() {
        // context!! depends on the fragment being attached, which holds while onViewCreated runs.
        val color = ContextCompat.getColor(context!!, R.color.shake_sdk_icon_color_primary)
        val backIcon = ContextCompat.getDrawable(context!!, R.drawable.shake_sdk_ic_back)
        backIcon?.setTint(color)

        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.navigationIcon = backIcon
        // Back navigation and the close action are forwarded to listenerOpt through safe calls.
        toolbar?.setNavigationOnClickListener {
            listenerOpt?.goBack()
        }

        val closeItem = toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
        closeItem?.setOnMenuItemClickListener {
            listenerOpt?.closeShake()
            // Returning true marks the menu click as handled.
            true
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.reverseLayout = false
        // stackFromEnd anchors a short list to the bottom, next to the input, while items keep
        // their top-to-bottom order.
        layoutManager.stackFromEnd = true
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Registered on the adapter so that every insertion scrolls the list to the newest
        // message.
        val observer = ScrollToBottomObserver(recyclerView)
        adapter.registerAdapterDataObserver(observer)
        scrollToBottomObserver = observer
    }

    private fun setupSendButton() {
        val sendMessageButton = view?.findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        val messageInput = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)

        // The field is cleared only after sendMessage, so the message being sent is not wiped
        // first; clearing fires onTextChanged, which resets the view model message to an empty
        // string.
        sendMessageButton?.setOnSafeClickListener {
            viewModel?.sendMessage()
            messageInput?.setText("")
        }
    }

    private fun setupMessageInput() {
        val messageInput = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)
        // Each edit copies the whole current text into the view model through setMessage.
        messageInput?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, after: Int) {
                viewModel?.setMessage(s.toString())
            }
        })
        // Setting empty text after the watcher is attached fires it once, so the view model
        // message starts empty and matches the field.
        messageInput?.setText("")
    }

    /**
     * Inner class so it can read the fragment's adapter.
     */
    private inner class ScrollToBottomObserver(
        private val recyclerView: RecyclerView?
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Jumps to the last item after any insertion, not to the inserted range: with 10 items
            // it scrolls to index 9.
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

}
