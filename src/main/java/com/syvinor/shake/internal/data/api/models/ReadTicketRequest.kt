/*
 * Body of a read receipt for one ticket in one channel.
 */
package com.syvinor.shake.internal.data.api.models

internal class ReadTicketRequest(
    val ticketId: String,
    val channel: String
)
