/*
 * Robolectric tests of the SDK's new-ticket form: filling and sending a report, email checks,
 * adding and removing attachments, marking the screenshot, and resending a report whose upload
 * failed. Each test opens the form with show(), whose screenshot becomes the first tile of the
 * attachments strip, followed by a + tile that adds files. Reports and uploaded files are read
 * back from the ShakeServer set up by ShakeScreens. The failed-upload test moves the activities to
 * the background and back so the SDK tries the upload again.
 */
package com.syvinor.shake

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.syvinor.shake.internal.FeedbackViewModel
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.view.InkView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From Shake.show() to a report received by the stand-in server, and marking its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
internal class ShakeReportTest : ShakeScreens() {

    /**
     * Visible text inputs in view-tree order; the tests take the first as the description and the
     * second as the email.
     */
    private fun inputs(activity: Activity) = activity.root().allOf<TextInputEditText>()

    /**
     * The form's send button.
     */
    private fun send(activity: Activity) = activity.findViewById<Button>(R.id.shake_sdk_send_button)

    /** The tiles of the attachments strip. */
    private fun tiles(activity: Activity): List<View> {
        // findViewHolderForAdapterPosition gives null for a tile not yet laid out, so the !!
        // throws, which waitFor counts as not met.
        val strip = activity.findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)
        return (0 until strip.adapter!!.itemCount).map { strip.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun aReportWithDescriptionEmailAndTypeReachesTheServerWithItsScreenshot() {
        val activity = show()
        // The strip counts as ready once a visible tile holds the image preview view.
        waitFor("the screenshot tile") { tiles(activity).any { it.allOf<ImageView>().any { v -> v.id == R.id.shake_sdk_image_preview } } }

        // The pick button opens a dialog of report types; choosing "Suggestion" puts that label on
        // the form and sends the type as "suggestion".
        activity.findViewById<View>(R.id.shake_sdk_button_pick).performClick()
        idle()
        latestDialogRoot().tap("Suggestion")
        idle()
        assertTrue(activity.root().hasText("Suggestion"))
        val (description, email) = inputs(activity)
        description.setText("The map shows the wrong stop")
        email.setText("rider@example.com")
        idle()
        assertTrue(send(activity).isEnabled)
        send(activity).performClick()

        waitFor("the report") { server.reports().isNotEmpty() }
        val report = server.reports().single()
        assertEquals("The map shows the wrong stop", report.get("title").asString)
        assertEquals("rider@example.com", report.get("testerEmail").asString)
        assertEquals("suggestion", report.get("feedbackType").asString)
        val screenshot = report.get("screenshot").asString
        // The uploaded file is the one whose key is the last path segment of the report's
        // screenshot URL.
        val jpeg = server.files().entries.single { screenshot.endsWith("/" + it.key) }.value
        // FF D8 is the start-of-image marker every JPEG file begins with, so the screenshot was
        // uploaded as a JPEG.
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
        // A successful send closes the form.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anInvalidEmailKeepsSendDisabled() {
        val activity = show()
        val (description, email) = inputs(activity)
        description.setText("Wrong departure time")
        email.setText("rider@")
        idle()
        assertFalse(send(activity).isEnabled)
        email.setText("")
        idle()
        assertTrue(send(activity).isEnabled)
    }

    @Test
    fun theEmailFieldTakesTextForAnEmailAddress() {
        val (_, email) = inputs(show())
        // The masks split inputType into its class and its variation: plain text of the
        // email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, email.inputType and InputType.TYPE_MASK_CLASS)
        assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputType and InputType.TYPE_MASK_VARIATION)
    }

    @Test
    fun anAttachmentIsAddedAndRemoved() {
        val activity = show()
        // Before any file is added, the strip holds just the screenshot tile and the + tile, which
        // is last.
        waitFor("the screenshot and + tiles") { tiles(activity).size == 2 }
        tiles(activity).last().performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(app.cacheDir, "timetable.txt").apply { writeText("7:15 8:15") }
        // Delivers the picked file's URI to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // hasText compares the whole text, so the tile shows the file name without its extension.
        waitFor("the file's tile") { activity.root().hasText("timetable") }
        assertEquals(3, tiles(activity).size)

        // Clicking the tile's remove view takes the file out, which leaves two tiles again.
        val fileTile = tiles(activity).single { it.hasText("timetable") }
        fileTile.allOf<RelativeLayout>().single { it.id == R.id.shake_sdk_remove_file }.performClick()
        waitFor("the tile to go") { !activity.root().hasText("timetable") }
        assertEquals(2, tiles(activity).size)
    }

    @Test
    fun theScreenshotIsMarkedInTheColourPicked() {
        val activity = show()
        waitFor("the screenshot tile") { tiles(activity).size == 2 }
        // The first tile is the screenshot; tapping it opens the marking screen on top.
        tiles(activity).first().performClick()
        idle()
        val mark = (activity as AppCompatActivity).supportFragmentManager.fragments.last().requireView()
        mark.findViewById<View>(R.id.shake_sdk_tools_palette).performClick()
        idle()
        val palette = mark.findViewById<ViewGroup>(R.id.shake_sdk_palette_view)
        // The fourth swatch is expected to set the ink to the fourth colour of the
        // shake_sdk_palette array, so swatches follow the array's order.
        palette.getChildAt(3).performClick()
        idle()
        val ink = mark.findViewById<InkView>(R.id.shake_sdk_ink_view)
        assertEquals(app.resources.getIntArray(R.array.shake_sdk_palette)[3], ink.color)
        // One down, move and up, from 40 px left of the centre to 40 px right and 40 px down, make
        // a single stroke.
        val (x, y) = ink.width / 2f to ink.height / 2f
        val time = SystemClock.uptimeMillis()
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - 40, y, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + 40, y + 40, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + 40, y + 40, 0))
        // The pause keeps the submit tap from counting together with the earlier taps.
        pause()
        mark.findViewById<View>(R.id.shake_sdk_submit_button).performClick()
        idle()

        // Taken from the SDK's own ViewModelStore, the provider returns the form's existing
        // FeedbackViewModel; the factory builds a new one only if the store has none.
        val store = ServiceLocator.viewModelStore()!!
        val screenshot = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[FeedbackViewModel::class.java].attachments.single()
        assertEquals(1, screenshot.drawings.size)
        // After the stroke, the edited copy of the screenshot differs from the original file.
        assertFalse(File(screenshot.originalFile).readBytes().contentEquals(File(screenshot.editingFile).readBytes()))
        assertTrue(activity.root().hasText("New ticket"))
    }

    /**
     * While uploads fail, the sent report waits as "Pending upload" on Home and reaches the server
     * only after the app goes to the background and comes back.
     */
    @Test
    fun aReportWhoseUploadFailsIsPendingOnHomeAndSentOnTheNextTry() {
        server.failUploads(true)
        val form = show()
        inputs(form)[0].setText("Stop sign missing")
        idle()
        send(form).performClick()
        idle()

        // A second show() opens a new form; back from it leads to Home, which lists the pending
        // report.
        val home = show()
        home.onBackPressed()
        waitFor("the pending report on Home") { home.root().hasText("Pending upload") }
        assertTrue(home.root().hasText("Stop sign missing"))
        assertTrue(server.reports().isEmpty())

        server.failUploads(false)
        backgroundAndForeground()
        waitFor("the report") { server.reports().isNotEmpty() }
        assertEquals("Stop sign missing", server.reports().single().get("title").asString)
        waitFor("Home without the pending report") { !home.root().hasText("Pending upload") }
    }
}
