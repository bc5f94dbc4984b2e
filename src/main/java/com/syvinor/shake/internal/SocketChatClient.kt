/*
 * Manages one Socket.IO connection to the server's mobile namespace for ticket chat. connect sends
 * the app user id as a query and the access token as a bearer header. It forwards
 * ticket_chat_added events to the message listener and each connect event to the reconnect
 * listener. disconnect closes the socket and clears it, so the next connect builds a new one.
 * Exceptions in both are logged, not thrown.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils
import io.socket.client.IO
import io.socket.client.Socket

internal class SocketChatClient(
    private val serverUrl: String,
    private val newMessageListener: TicketsSocketListener,
    private val chatReconnectEventListener: ChatReconnectListener,
) {
    private var socket: Socket? = null

    fun connect(userId: String) {
        try {
            // An already connected socket is kept, so repeated calls don't open a second
            // connection.
            if (socket?.connected() == true) {
                return
            }

            val token = "Bearer ${AppInfo.getAccessToken()}"

            val options = IO.Options()
            options.query = "app_user_id=$userId"
            options.extraHeaders = mapOf("Authorization" to listOf(token))
            options.transports = arrayOf("websocket")

            val websocketUrl = serverUrl + "mobile"
            // Removes every listener from any previous socket and closes it before it is replaced.
            socket?.off()
            socket?.disconnect()
            socket = IO.socket(websocketUrl, options)

            socket?.on("ticket_chat_added", newMessageListener)

            // Call onReconnect directly on connect
            chatReconnectEventListener.onReconnect()

            // Listen for socket reconnections
            socket?.on(Socket.EVENT_CONNECT, chatReconnectEventListener)
            socket?.connect()

            LogUtils.logInfo("Chat web socket connected.")
        } catch (ex: Exception) {
            LogUtils.logErrorException("Failed to connect socket server.", ex)
        }
    }

    fun disconnect() {
        try {
            // A null socket has nothing to close.
            if (socket == null) {
                return
            }

            socket?.disconnect()
            socket = null

            LogUtils.logInfo("Chat web socket disconnected.")
        } catch (ex: Exception) {
            LogUtils.logErrorException("Failed to disconnect socket server.", ex)
        }
    }
}
