/*
 * Runs the new-ticket form. When the view is created, it takes a FeedbackViewModel from the
 * session's shared view model store and adds the session's screenshot and video. It then binds the
 * adapter, the Send button, its tint and the toolbar badge to that view model's LiveData. Each
 * event becomes an action: navigation through the host listener, the system file picker, a toast,
 * a drawing prompt sheet, a feedback-type picker, or an intent that views a file.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.utils.ActivityChecks
import com.syvinor.shake.internal.utils.ColorParser
import com.syvinor.shake.internal.utils.ShakeFileProvider
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.ui.base.LoggerFragment
import java.io.File

/**
 * The new-ticket form: FeedbackViewModel's rows, the files the user picks, and Send. The view
 * model lives in the report's shared store, where Inspect and Mark find it.
 */
internal class NewTicketFragment : LoggerFragment(R.layout.shake_sdk_new_ticket_fragment) {

    /**
     * Both !! calls run at fragment construction and throw if the service locator has not set up
     * the session or store.
     */
    private val shakeSession = ServiceLocator.invocationData()!!
    private val viewModelStore = ServiceLocator.viewModelStore()!!
    private val adapter = ComponentAdapter3()
    /**
     * Kept so the file picker callback, which is registered before any view exists, can reach the
     * view model; a result that arrives while it is null is dropped.
     */
    private var viewModel: FeedbackViewModel? = null

    /**
     * Registered as a field because registration has to happen before the fragment starts. A
     * cancelled pick gives a null uri and adds nothing.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel?.addOtherAttachment(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireActivity().application
        // The factory is built on every view creation but used only when the shared store holds no
        // FeedbackViewModel yet; otherwise the existing instance is returned.
        val viewModel = ViewModelProvider(viewModelStore, createFactory(application))[FeedbackViewModel::class.java]
        this.viewModel = viewModel

        val toolbar = ShakeToolbar(view, getString(R.string.shake_sdk_new_ticket_title)) { listenerOpt }
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val sendButton = view.findViewById<MaterialButton>(R.id.shake_sdk_send_button)
        // Send stays disabled until sendEnabled first emits.
        sendButton.isEnabled = false
        sendButton.setOnSafeClickListener { viewModel.sendReport() }

        // The files taken when the screen opened come first.
        shakeSession.screenshot?.takeIf { it.isNotEmpty() }?.let { viewModel.addScreenshotAttachment(it) }
        shakeSession.video?.takeIf { it.isNotEmpty() }?.let { viewModel.addVideoAttachment(it) }

        // A copy of the components list is submitted, so later edits to the state cannot reach the
        // adapter.
        viewModel.uiState.observe(viewLifecycleOwner) { adapter.submitList(it.components.toList()) }
        viewModel.sendEnabled.observe(viewLifecycleOwner) { sendButton.isEnabled = it }
        viewModel.branding.observe(viewLifecycleOwner) {
            // parseColor receives null when there is no branding or no colour.
            sendButton.backgroundTintList = ColorStateList.valueOf(ColorParser.parseColor(requireContext(), it?.color))
        }
        viewModel.unreadTicketsState.observe(viewLifecycleOwner) { toolbar.setBadgeVisible(it) }
        // A finished send closes the screens through the listener's save path; with no listener
        // attached, the event is lost.
        viewModel.sendEvent.observe(viewLifecycleOwner) { listenerOpt?.closeShakeAndSave() }
        viewModel.feedbackPickerEvent.observe(viewLifecycleOwner) { showFeedbackTypePicker(viewModel) }
        viewModel.inspectEvent.observe(viewLifecycleOwner) { listenerOpt?.showInspectScreen() }
        viewModel.logoEvent.observe(viewLifecycleOwner) {
            ActivityChecks.openLink(requireContext(), getString(R.string.shake_sdk_logo_link))
        }
        // The picker accepts files of any MIME type.
        viewModel.filePickerEvent.observe(viewLifecycleOwner) { filePicker.launch("*/*") }
        viewModel.imageAttachmentEvent.observe(viewLifecycleOwner) { listenerOpt?.showTicketMark(it) }
        viewModel.videoAttachmentEvent.observe(viewLifecycleOwner) { openFile(it) }
        viewModel.otherAttachmentEvent.observe(viewLifecycleOwner) { openFile(it) }
        // The file limit and size errors only show a long toast.
        viewModel.fileLimitEvent.observe(viewLifecycleOwner) {
            Toast.makeText(context, R.string.shake_sdk_new_ticket_file_limit, Toast.LENGTH_LONG).show()
        }
        viewModel.fileSizeErrorEvent.observe(viewLifecycleOwner) {
            Toast.makeText(context, R.string.shake_sdk_new_ticket_file_too_large, Toast.LENGTH_LONG).show()
        }
        viewModel.drawingPromptEvent.observe(viewLifecycleOwner) {
            BottomSheetDialogView(
                title = getString(R.string.shake_sdk_new_ticket_drawing_prompt_title),
                message = getString(R.string.shake_sdk_new_ticket_drawing_prompt_message),
                buttonText = getString(R.string.shake_sdk_new_ticket_drawing_prompt_button)
            ).attachTo(context).show()
        }
    }

    /**
     * A form opened from Home has no report yet: it gets a new one with the activity history taken
     * when "new ticket" was pressed.
     */
    private fun createFactory(application: Application): SakeViewModelFactory {
        // The session's report is reused when present. Otherwise the new report is stored back
        // into the session, so later calls and other screens get this same object.
        val report = shakeSession.report ?: ShakeReport().also {
            it.activityHistory = shakeSession.activityHistory
            shakeSession.report = it
        }
        // One storage object is shared by the handler that saves the chosen type and the use case
        // that loads it, so both see the same value.
        val feedbackTypeStorage = ServiceLocator.feedbackTypeStorage()!!
        return SakeViewModelFactory(
            application,
            report,
            ServiceLocator.reportDispatcher()!!,
            AppInfo.getReportConfiguration().feedbackTypes,
            ServiceLocator.attachmentCreator()!!,
            ServiceLocator.hasUnreadTicketsUseCase()!!,
            ServiceLocator.observeBrandingUseCase()!!,
            FeedbackTypeHandler(feedbackTypeStorage),
            LoadFeedbackTypeUseCase(feedbackTypeStorage)
        )
    }

    private fun showFeedbackTypePicker(viewModel: FeedbackViewModel) {
        val items = viewModel.buildFeedbackTypeItems().map {
            // A non-null title wins; otherwise the string resource titleRes is looked up.
            ListDialogItem(it.id, it.title ?: getString(it.titleRes), it.icon)
        }
        val dialog = ComponentListDialogController(R.string.shake_sdk_new_ticket_feedback_picker_title, items)
        // The picked row's id is handed back to the view model as the feedback type id.
        dialog.onItemSelected = { viewModel.selectFeedbackType(it.id) }
        dialog.attachTo(context).show()
    }

    /**
     * Opens a video or another file in an app that shows it.
     */
    private fun openFile(attachment: Attachment) {
        // A detached fragment has no context, so nothing opens.
        val context = context ?: return
        try {
            // The file is shared through a content uri with read permission granted on the intent,
            // not through a raw path.
            val uri = ShakeFileProvider.getUriForFile(context, File(attachment.editingFile))
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, attachment.mimeType.ifEmpty { "*/*" })
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can handle the intent.
            Toast.makeText(context, R.string.shake_sdk_new_ticket_no_viewer, Toast.LENGTH_LONG).show()
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException raised while the uri or intent is built shows the same
            // toast.
            Toast.makeText(context, R.string.shake_sdk_new_ticket_no_viewer, Toast.LENGTH_LONG).show()
        }
    }
}
