package com.syvinor.shake.internal.domain.models

/**
 * A ticket as the screens show it; [timeFrame] is its last activity relative to now.
 */
internal class Ticket {
    var id: String? = null
    var title: String? = null
    var type: String? = null
    var screenshot: String? = null
    var timeFrame: String? = null
    var timestamp: String? = null
    var read: Boolean = true
}
