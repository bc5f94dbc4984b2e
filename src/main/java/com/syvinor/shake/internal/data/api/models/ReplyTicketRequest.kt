/*
 * Body of a reply message on one ticket of a channel.
 */
package com.syvinor.shake.internal.data.api.models

internal class ReplyTicketRequest(
    val ticketId: String,
    val channel: String,
    val message: String
)
