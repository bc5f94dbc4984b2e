/*
 * Hosts the Shake screens as fragments in one container and routes between them through the
 * HomeNavigator methods. The incoming intent picks the first screen. Each show method pushes a
 * fragment whose back stack name and tag are its class simple name, and onBackPressed reads those
 * names to decide whether to pop, return home or close. Session data and the view model store are
 * cleared when a new ticket is left by back and on both close methods.
 */
package com.syvinor.shake.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.syvinor.shake.R
import com.syvinor.shake.internal.AppInfo
import com.syvinor.shake.internal.HomeNavigator
import com.syvinor.shake.internal.ActivityHistoryDetailFragment
import com.syvinor.shake.internal.ActivityHistoryFragment
import com.syvinor.shake.internal.ChatFragment
import com.syvinor.shake.internal.HomeFragment
import com.syvinor.shake.internal.InspectFragment
import com.syvinor.shake.internal.MarkFragment
import com.syvinor.shake.internal.NewTicketFragment
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.TextResource
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.ActivityAttacher
import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils
import com.syvinor.shake.ui.base.LoggerActivity
import java.util.ArrayList

internal class ShakeActivity : LoggerActivity(R.layout.shake_sdk_activity), HomeNavigator {

    /**
     * All three come from ServiceLocator and may be null, so every use goes through a safe call
     * and is skipped when absent.
     */
    private val shakeSession = ServiceLocator.invocationData()
    private val screenTracker = ServiceLocator.shakeController()
    private val viewModelStore = ServiceLocator.viewModelStore()

    /**
     * A missing 'shakeScreen' extra defaults to 0 and opens home; 1 opens a new ticket, 3 opens a
     * chat, and any other value, such as 2, finishes the activity.
     */
    private fun handleIntent(intent: Intent) {
        when (intent.getIntExtra("shakeScreen", 0)) {
            0 -> {
                showHome()
            }
            1 -> {
                showNewTicket()
            }
            3 -> {
                val ticketId = intent.getStringExtra("ticketId") ?: ""
                // Runs before showChat adds its fragment, so the controller is reset only when the
                // chat is the first screen, for example when the activity is opened straight into
                // a chat with an empty back stack.
                trackRootScreen()
                showChat(ticketId)
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Clears both the session data and the view model store when a new ticket is left by back and
     * on both close paths.
     */
    private fun resetSession() {
        shakeSession?.clear()
        viewModelStore?.clear()
    }

    /**
     * Returns the top entry's name, which the show methods set to the fragment's class simple
     * name. On an empty stack it returns an empty string, so on first launch no name matches and
     * nothing is popped.
     */
    private fun currentBackStackName(): String {
        val backStackCount = supportFragmentManager.backStackEntryCount
        val entry = if (backStackCount > 0) supportFragmentManager.getBackStackEntryAt(backStackCount - 1) else null
        return entry?.name ?: ""
    }

    private fun trackRootScreen() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            screenTracker?.resetState()
            screenTracker?.stopScreenRecording()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.logInfo("Shake opened.")

        // On recreation the fragment manager restores the back stack itself, so handling the
        // intent again would push a second copy of the screen.
        if (savedInstanceState == null) {
            // Handle only when first created, later intents are handled in onNewIntent
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Leaving a new ticket by back always discards the session first. With a single entry, a new
     * ticket or chat is replaced by home, so [Chat] becomes [Home], while any other lone screen
     * closes Shake. With more entries the default handling pops the top, so [Home, NewTicket]
     * resets the session and returns to Home.
     */
    override fun onBackPressed() {
        LogUtils.logDebug("Back button pressed")

        ActivityAttacher.attach(this)

        val backCount = supportFragmentManager.backStackEntryCount
        val currentBackEntry = supportFragmentManager.getBackStackEntryAt(backCount - 1)

        if (currentBackEntry.name == NewTicketFragment::class.java.simpleName) {
            resetSession()
        }

        if (backCount == 1) {
            // If new ticket or chat is last on back stack, go to home
            if (currentBackEntry.name != NewTicketFragment::class.java.simpleName &&
                currentBackEntry.name != ChatFragment::class.java.simpleName
            ) {
                closeShake()
            } else {
                // Pops synchronously so the stack is empty before showHome checks the top name and
                // adds home.
                supportFragmentManager.popBackStackImmediate()
                showHome()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called from intent handling and back navigation. Each show method follows the same pattern:
     * if the same screen is already on top it is popped at once, so a repeat call replaces it. A
     * new fragment is then added over the existing ones, not swapped in, and recorded under its
     * class simple name, which currentBackStackName and onBackPressed compare against.
     */
    fun showHome() {
        LogUtils.logDebug("Home screen displayed")

        if (currentBackStackName() == HomeFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple Home fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val fragment = HomeFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, HomeFragment::class.java.simpleName)
        ft.addToBackStack(HomeFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // commit is asynchronous, so the new entry appears on the back stack only after the
        // transaction runs.
        ft.commit()
    }

    override fun showNewTicket() {
        LogUtils.logDebug("NewTicket screen displayed")

        if (currentBackStackName() == NewTicketFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple New Ticket fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val fragment = NewTicketFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, NewTicketFragment::class.java.simpleName)
        ft.addToBackStack(NewTicketFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    override fun showChat(ticketId: String) {
        LogUtils.logDebug("Chat screen displayed")

        if (currentBackStackName() == ChatFragment::class.java.simpleName) {
            // Clear current fragment from backstack so we don't get multiple Chat fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val bundle = Bundle()
        // The ticket id goes into the arguments as a Serializable under 'ticketId'.
        bundle.putSerializable("ticketId", ticketId)

        val fragment = ChatFragment()
        fragment.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, ChatFragment::class.java.simpleName)
        ft.addToBackStack(ChatFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    /**
     * Only clears the open flag, marks a screenshot as pending in AppInfo and finishes; no capture
     * is done in this activity.
     */
    override fun grabScreenshot() {
        LogUtils.logDebug("Grab screenshot pressed")
        AppInfo.setShakeOpen(false)
        AppInfo.setGrabbingScreenshot(true)
        finish()
    }

    override fun recordVideo() {
        LogUtils.logDebug("Record video pressed")
        AppInfo.setShakeOpen(false)
        AppInfo.setRecordingVideo(true)
        finish()
    }

    override fun showActivityHistory() {
        LogUtils.logDebug("Activity history screen displayed")

        if (currentBackStackName() == ActivityHistoryFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple Activity History fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val fragment = ActivityHistoryFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, ActivityHistoryFragment::class.java.simpleName)
        ft.addToBackStack(ActivityHistoryFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    override fun showActivityHistoryDetail(title: Int, logsList: ArrayList<TextResource>) {
        LogUtils.logDebug("Activity history detail screen displayed")

        if (currentBackStackName() == ActivityHistoryDetailFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple Activity History fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val bundle = Bundle()
        // The log list and title resource id go into the arguments under 'detailFragment' and
        // 'detailFragmentTitle'.
        bundle.putSerializable("detailFragment", logsList)
        bundle.putInt("detailFragmentTitle", title)

        val fragment = ActivityHistoryDetailFragment()
        fragment.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, ActivityHistoryDetailFragment::class.java.simpleName)
        ft.addToBackStack(ActivityHistoryDetailFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    override fun showInspectScreen() {
        LogUtils.logDebug("Inspect screen displayed")

        if (currentBackStackName() == InspectFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple Inspect fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val fragment = InspectFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, InspectFragment::class.java.simpleName)
        ft.addToBackStack(InspectFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    override fun showTicketMark(attachment: Attachment) {
        LogUtils.logDebug("TicketMark screen displayed")

        if (currentBackStackName() == MarkFragment::class.java.simpleName) {
            // Clear current fragment from backstack say we don't get multiple Mark fragments
            supportFragmentManager.popBackStackImmediate()
        }

        val bundle = Bundle()
        // Only the attachment's id is passed, not the attachment itself.
        bundle.putSerializable("attachmentId", attachment.id)

        val fragment = MarkFragment()
        fragment.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_wrapper, fragment, MarkFragment::class.java.simpleName)
        ft.addToBackStack(MarkFragment::class.java.simpleName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    /**
     * Goes through onBackPressed, so navigator requests get the same session reset and
     * home-or-close rules as the system back button.
     */
    override fun goBack() {
        onBackPressed()
    }

    /**
     * Resets the session, then closes it with false; closeShakeAndSave differs only by passing
     * true.
     */
    override fun closeShake() {
        LogUtils.logInfo("Shake closed")
        AppInfo.setShakeOpen(false)
        resetSession()
        shakeSession?.close(false)
        finish()
    }

    override fun closeShakeAndSave() {
        LogUtils.logInfo("Shake closed.")
        AppInfo.setShakeOpen(false)
        resetSession()
        shakeSession?.close(true)
        finish()
    }
}
