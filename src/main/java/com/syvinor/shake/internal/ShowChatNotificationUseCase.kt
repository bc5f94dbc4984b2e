/*
 * Shows a chat notification for a ChatEvent unless its ticket is the one AppInfo reports as
 * currently open.
 */
package com.syvinor.shake.internal

internal class ShowChatNotificationUseCase(
    private val chatNotificationBuilder: ChatNotifier
) : UseCase<ShowChatNotificationUseCase.Params, Unit>() {

    data class Params(val event: ChatEvent)

    override fun execute(params: Params?) {
        val ev = params?.event
        /**
         * Null params or a null event show nothing.
         */
        if (ev != null && AppInfo.currentTicketId() != ev.ticketId) {
            chatNotificationBuilder.showChatNotification(ev.ticketId, ev.title, ev.message)
        }
    }

}
