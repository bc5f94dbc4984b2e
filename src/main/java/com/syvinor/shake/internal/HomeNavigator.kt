package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import java.util.ArrayList

/**
 * Moves between the SDK's screens; ShakeActivity implements it for its fragments.
 */
internal interface HomeNavigator {
    fun showNewTicket()

    fun showChat(ticketId: String)

    fun showActivityHistory()

    fun showActivityHistoryDetail(title: Int, logsList: ArrayList<TextResource>)

    fun showInspectScreen()

    fun showTicketMark(attachment: Attachment)

    fun grabScreenshot()

    fun recordVideo()

    fun goBack()

    fun closeShake()

    fun closeShakeAndSave()

    /**
     * A screen came into view; nothing to do by default.
     */
    fun fragmentShown() {}

    /**
     * A screen left the view; nothing to do by default.
     */
    fun fragmentHidden() {}
}
