/*
 * Holds the new-ticket form state (category, description, email, attachments) and turns it into a
 * fresh ActivityHistoryScreenState of components on every updateUi call. Construction restores the
 * cached category and email, builds the first state, may set the drawing prompt, and starts
 * collecting the branding and unread-ticket flows in viewModelScope. Component callbacks are bound
 * to private handlers here; each one changes a field or the attachment list and rebuilds the
 * state, or sets a LiveEvent for the screen. sendReport persists email and category, flags the
 * report as user-reported and passes a ShakeReportInput built from the form to the
 * ReportDispatcher.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.Branding
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils
import com.syvinor.shake.internal.utils.PreferenceUtils
import com.syvinor.shake.internal.utils.ValidationUtils
import com.syvinor.shake.internal.utils.indexOfFeedbackId
import com.syvinor.shake.report.FeedbackType
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

internal class FeedbackViewModel(
    application: Application,
    val report: ShakeReport,
    private val reportSender: ReportDispatcher,
    private val feedbackTypes: List<FeedbackType>,
    private val attachmentsBuilder: AttachmentCreator,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
    private val observeBrandingUseCase: ObserveBrandingUseCase,
    private val saveFeedbackTypeUseCase: FeedbackTypeHandler,
    private val loadFeedbackTypeUseCase: LoadFeedbackTypeUseCase,
): AndroidViewModel(application) {
    
    // Branding
    private val brandingData = MutableLiveData<Branding?>()

    // Mutable for UI to observe
    val branding: MutableLiveData<Branding?> = brandingData

    // Has unread tickets
    private val hasUnreadTicketsData = LiveEvent<Boolean>()
    /**
     * Written by BooleanCollector with each value from the hasUnreadTicketsUseCase flow started in
     * init.
     */
    val unreadTicketsState: LiveEvent<Boolean> = hasUnreadTicketsData

    // Form
    private var feedbackCategory by Delegates.notNull<Int>()
    private var description = ""
    /**
     * Both delegated fields throw IllegalStateException if read before they are assigned;
     * loadCachedUserFeedbackInput assigns them in init before updateUi reads them, so that call
     * must stay first.
     */
    private var email by Delegates.notNull<String>()

    // State holders
    val attachments = ArrayList<Attachment>()

    // Events
    // Mutable for UI to observe
    val sendEvent = LiveEvent<Boolean>()
    private fun emitSendEvent(value: Boolean) {
        sendEvent.value = value
    }

    val feedbackPickerEvent: MutableLiveData<Boolean> = LiveEvent<Boolean>()
    /**
     * Bound as the picker section's onPressed in updateUi; it only signals the screen and leaves
     * feedbackCategory unchanged.
     */
    private fun onPickerPressed() {
        LogUtils.logDebug("Feedback picker pressed")
        feedbackPickerEvent.value = true
    }

    private val inspectEventData = LiveEvent<Boolean>()
    val inspectEvent: LiveEvent<Boolean> = inspectEventData
    private fun emitInspectEvent() {
        inspectEventData.value = true
    }

    private val logoEventData = LiveEvent<Boolean>()
    val logoEvent: LiveEvent<Boolean> = logoEventData
    private fun emitLogoEvent(value: Boolean) {
        logoEventData.value = true
    }

    private val filePickerEventData = LiveEvent<Boolean>()
    val filePickerEvent: LiveEvent<Boolean> = filePickerEventData
    private fun emitFilePickerEvent(value: Boolean) {
        filePickerEventData.value = value
    }

    private val videoAttachmentEventData = LiveEvent<Attachment>()
    val videoAttachmentEvent: LiveEvent<Attachment> = videoAttachmentEventData
    private fun emitVideoAttachmentEvent(integer: Attachment) {
        videoAttachmentEventData.value = integer
    }

    private val imageAttachmentEventData = LiveEvent<Attachment>()
    val imageAttachmentEvent: LiveEvent<Attachment> = imageAttachmentEventData
    private fun emitImageAttachmentEvent(value: Attachment) {
        imageAttachmentEventData.value = value
    }

    private val otherAttachmentEventData = LiveEvent<Attachment>()
    val otherAttachmentEvent: LiveEvent<Attachment> = otherAttachmentEventData
    private fun emitOtherAttachmentEvent(value: Attachment) {
        otherAttachmentEventData.value = value
    }

    private val fileLimitEventData = LiveEvent<Boolean>()
    val fileLimitEvent: LiveEvent<Boolean> = fileLimitEventData
    private fun emitFileLimitEvent(value: Boolean) {
        fileLimitEventData.value = true
    }

    private val fileSizeErrorEventData = LiveEvent<Long>()
    val fileSizeErrorEvent = fileSizeErrorEventData
    private fun emitFileSizeErrorEvent(fileSize: Long) {
        fileSizeErrorEventData.value = fileSize
    }

    /**
     * Written only by updateSendEnabled, which runs on description or email edits, so it holds no
     * value until the first edit.
     */
    private val sendEnabledData = MutableLiveData<Boolean>()
    val sendEnabled: MutableLiveData<Boolean> = sendEnabledData
    
    /**
     * Writes the typed email to preferences only when the configuration supplies no email of its
     * own, so a configured email is not stored here; loadCachedUserFeedbackInput reads the same
     * email_field key back.
     */
    private fun saveEmailIfNeeded() {
        val shouldPersist = AppInfo.getReportConfiguration().emailField.isEmpty()
        if (shouldPersist) {
            PreferenceUtils.putString(
                getApplication<Application>(), "email_field", email
            )
        }
    }

    /**
     * Stores the raw feedbackCategory value, not the picker position that indexOfFeedbackId
     * derives from it.
     */
    private fun saveFeedbackType() {
        val input = FeedbackTypeHandler.Params(
            feedbackCategory
        )
        saveFeedbackTypeUseCase(input)
    }

    private fun loadCachedUserFeedbackInput() {
        // Load feedback type
        val index = loadFeedbackTypeUseCase()
        feedbackCategory = index

        // Load email
        val shake = AppInfo.getReportConfiguration()
        val emailSdk = shake.emailField

        // The configured email takes precedence: with emailField empty and a cached value C, email
        // becomes C; with a non-empty emailField E, email becomes E and the cache is ignored.
        val emailCache =
            PreferenceUtils.getString(
                getApplication<Application>(),
                "email_field"
            )
        // If SDK email is not set, use cached
        email = emailSdk.ifEmpty { emailCache }
    }

    /**
     * Through BrandingCollector, each Branding emission is stored and followed by updateUi.
     * viewModelScope dispatches on the main thread, which LiveData.setValue in the collectors
     * requires, and it is cancelled when the view model is cleared.
     */
    private fun collectBranding() {
        viewModelScope.launch {
            observeBrandingUseCase()
                .collect(BrandingCollector(this@FeedbackViewModel))
        }
    }

    /**
     * Same pattern as collectBranding, but BooleanCollector only sets unreadTicketsState and does
     * not rebuild the UI.
     */
    private fun collectUnreadTickets() {
        viewModelScope.launch {
            hasUnreadTicketsUseCase()
                .collect(BooleanCollector(this@FeedbackViewModel))
        }
    }

    private fun onFileAttachPressed() {
        LogUtils.logDebug("File attach pressed")
        // Caps the list at 10: with 9 attachments the picker opens, and with 10 the limit event is
        // set instead. The add methods below do not check this count themselves.
        if (attachments.size >= 10) {
            LogUtils.logInfo("File number limit reached.")
            emitFileLimitEvent(true)
        } else {
            emitFilePickerEvent(true)
        }
    }

    private fun onInspectPressed() {
        LogUtils.logDebug("Inspect button pressed")
        emitInspectEvent()
    }

    private fun onLogoPressed() = emitLogoEvent(true)

    // Public methods
    fun sendReport() {
        // Order matters here: email and category are persisted first, then the report is flagged
        // and sent, and only then is the send event set for the screen.
        LogUtils.logDebug("Send button pressed")

        saveEmailIfNeeded()
        saveFeedbackType()

        report.userReported = true
        this.reportSender.sendReport(report, buildReportRequest())

        emitSendEvent(true)
    }

    /**
     * Maps feedbackTypes one to one and in order, so a position in the picker equals a position in
     * feedbackTypes.
     */
    fun buildFeedbackTypeItems(): List<PickerItem> {
        return feedbackTypes.map { feedbackType ->
            PickerItem(
                id = feedbackType.id,
                icon = feedbackType.icon,
                title = feedbackType.title,
                titleRes = feedbackType.titleRes,
                tag = feedbackType.tag
            )
        }
    }

    fun showDrawingPromptIfNeeded() {
        val shown = PreferenceUtils.getBoolean(
            getApplication<Application>(),
            "is_drawing_prompt_shown"
        )
        // A missing preference (null) counts as not shown. The flag is written before the event is
        // set, so later calls find true and skip.
        if (shown != true) {
            PreferenceUtils.putBoolean(
                getApplication<Application>(),
                "is_drawing_prompt_shown",
                true
            )
            drawingPromptEvent.value = true
        }
    }

    /**
     * Send validity is updated before the rebuild so both reflect the new text; onEmailChanged
     * follows the same order.
     */
    private fun onDescriptionChanged(value: String) {
        description = value
        updateSendEnabled()
        updateUi()
    }

    /**
     * The category plays no part in send validity, so only the UI is rebuilt.
     */
    fun selectFeedbackType(index: Int) {
        LogUtils.logDebug("Feedback type selected")
        feedbackCategory = index
        updateUi()
    }

    private fun onEmailChanged(value: String) {
        email = value
        updateSendEnabled()
        updateUi()
    }

    // UI
    private val uiStateData = MutableLiveData<ActivityHistoryScreenState>()
    val uiState: MutableLiveData<ActivityHistoryScreenState> = uiStateData
        /**
         * Builds a new ActivityHistoryScreenState from the current fields and replaces the
         * previous one without diffing. Configuration flags are read on every call, so a changed
         * configuration shows on the next rebuild. Callers include the field handlers, the
         * attachment methods, init and BrandingCollector.
         */
        fun updateUi() {
        val isCrashReport = report.isCrashReport
        val inspectScreenEnabled = AppInfo.getReportConfiguration().isEnableInspectScreen
        val emailFieldEnabled = AppInfo.getReportConfiguration().isEnableEmailField
        val feedbackTypeEnabled = AppInfo.getReportConfiguration().isFeedbackTypeEnabled

        // Heading
        val headingItem = HeadingComponent(
            textRes = R.string.shake_sdk_new_ticket_title
        )
        // Feedback picker
        val feedbackPickerItem = PickerSection(
            sectionId = R.string.shake_sdk_new_ticket_feedback_picker_title,
            items = buildFeedbackTypeItems(),
            selectedIndex = feedbackTypes.indexOfFeedbackId(feedbackCategory),
            onPressed = ::onPickerPressed
        )
        // Description
        val descriptionItem = TextInputItem(
            itemId = R.string.shake_sdk_new_ticket_description_title,
            text = description,
            minLines = 4,
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            onTextChanged = ::onDescriptionChanged
        )
        // Email
        val emailItem = TextInputItem(
            itemId = R.string.shake_sdk_new_ticket_email_title,
            text = email,
            maxLines = 1,
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            onTextChanged = ::onEmailChanged,
            validator = EmailOrBlankCheck(ValidationUtils),
            hintRes = R.string.shake_sdk_new_ticket_email_error
        )
        // Files
        val attachmentItems = buildAttachmentItems(attachments)
        val attachmentsItem = ItemListSection(
            items = attachmentItems,
            onAction = ::onFileAttachPressed,
            onItemRemoved = ::onFileRemovePressed,
            onItemMoved = ::onVideoAttachmentPressed,
            onItemSelected = ::onImageAttachmentPressed,
            onItemClick = ::onOtherAttachmentPressed
        )
        // Inspect button
        val inspectButtonItem = OptionItem(
            labelResId = R.string.shake_sdk_new_ticket_button_inspect,
            onPressed = ::onInspectPressed
        )
        // Logo
        val logoItem = ButtonItem(
            titleRes = R.string.shake_sdk_logo_text,
            iconRes = R.drawable.shake_sdk_ic_logo_small,
            onPressed = ::onLogoPressed
        )
        // UI State
        val uiState = ActivityHistoryScreenState()
        // Component order is fixed: heading, optional picker, description, optional email,
        // optional inspect button, attachments, logo. For a crash report with all flags on, the
        // picker is left out and six components remain.
        uiState.components.add(headingItem)
        // buildReportRequest uses the same condition to decide whether a category is sent, so
        // change both together.
        if (feedbackTypeEnabled && !isCrashReport) {
            uiState.components.add(feedbackPickerItem)
        }
        uiState.components.add(descriptionItem)
        if (emailFieldEnabled) {
            uiState.components.add(emailItem)
        }
        if (inspectScreenEnabled) {
            uiState.components.add(inspectButtonItem)
        }
        uiState.components.add(attachmentsItem)
        uiState.components.add(logoItem)
        // Update UI State
        uiStateData.value = uiState
    }

    /**
     * Must stay above init: property initializers and init blocks run in source order, and init
     * calls showDrawingPromptIfNeeded, which would find this field null if it were declared below.
     */
    val drawingPromptEvent = LiveEvent<Boolean>()

    /**
     * Runs after every property above has been initialized. Cached input is loaded before the
     * first updateUi because that call reads the notNull fields, and the flows are started last.
     */
    init {
        loadCachedUserFeedbackInput()
        updateUi()
        showDrawingPromptIfNeeded()
        collectUnreadTickets()
        collectBranding()
    }

    fun addVideoAttachment(path: String) {
        // Duplicates are found by comparing originalFile with the given path. A repeated path, or
        // a null from createLocalAttachment, leaves both the list and the UI unchanged.
        val alreadyAdded = attachments.any { it.originalFile == path }
        // Add attachment if not already added
        if (!alreadyAdded) {
            LogUtils.logDebug("Adding video attachment: $path")
            val attachment = attachmentsBuilder.createLocalAttachment(path)
            if (attachment != null) {
                attachments.add(attachment)
                updateUi()
            }
        }
    }

    private fun updateSendEnabled() {
        val isDescriptionValid = description.isNotBlank()
        val checkEmail = AppInfo.getReportConfiguration().isEnableEmailField
        // When the email field is disabled, the email is ignored. Example: a description of "  "
        // gives false whatever the email; a description of "Crash on login" with the email field
        // disabled gives true.
        val isEmailValid = ValidationUtils.isEmailOrBlank(email) || !checkEmail
        val valid = isDescriptionValid && isEmailValid
        sendEnabledData.value = valid
    }

    private fun onVideoAttachmentPressed(index: Int) {
        LogUtils.logDebug("Video attachment pressed: $index")
        // Indices come from the attachment section, whose items line up with attachments because
        // buildAttachmentItems appends the add button last; an out-of-range index throws
        // IndexOutOfBoundsException.
        val attachment = attachments[index]
        emitVideoAttachmentEvent(attachment)
    }

    private fun onOtherAttachmentPressed(index: Int) {
        LogUtils.logDebug("Other attachment pressed: $index")
        val attachment = attachments[index]
        emitOtherAttachmentEvent(attachment)
    }

    private fun onImageAttachmentPressed(index: Int) {
        LogUtils.logDebug("Image attachment pressed: $index")
        val attachment = attachments[index]
        emitImageAttachmentEvent(attachment)
    }

    private fun buildReportRequest(): ShakeReportInput {
        val feedbackCategoryId = feedbackTypes.indexOfFeedbackId(feedbackCategory)
        // The category is null unless the picker would be shown, matching the condition in
        // updateUi; otherwise it is the value indexOfFeedbackId returns for feedbackCategory.
        val category = if (AppInfo.getReportConfiguration().isFeedbackTypeEnabled && !report.isCrashReport) {
            feedbackCategoryId
        } else {
            null
        }
        return ShakeReportInput(
            category,
            feedbackTypes,
            description,
            email,
            attachments
        )
    }

    fun addScreenshotAttachment(path: String) {
        // Do not add attachment if already added
        val alreadyAdded = attachments.any { it.originalFile == path }
        // Same duplicate rule as addVideoAttachment, but the attachment is built with
        // createAttachment instead of createLocalAttachment.
        if (!alreadyAdded) {
            LogUtils.logDebug("Adding screenshot attachment: $path")
            val attachment = attachmentsBuilder.createAttachment(path)
            if (attachment != null) {
                attachments.add(attachment)
                updateUi()
            }
        }
    }

    fun addOtherAttachment(uri: Uri) {
        // Do not add attachment if file size is 10 MB or more
        val fileSize = FileUtils.getUriFileSize(getApplication<Application>(), uri)
        // 10485760 = 10 × 1024 × 1024 bytes, so a file of exactly 10485760 bytes is rejected and
        // one of 10485759 bytes is accepted. Unlike the path-based adders, this method does not
        // check URIs for duplicates.
        if (fileSize >= 10485760L) {
            LogUtils.logInfo("File size is too large.")
            emitFileSizeErrorEvent(fileSize)
            return
        }

        LogUtils.logDebug("Adding other attachment: $uri")
        val attachment = attachmentsBuilder.createAttachmentFromUri(uri)
        if (attachment != null) {
            attachments.add(attachment)
            updateUi()
        }
    }

    private fun onFileRemovePressed(index: Int) {
        LogUtils.logDebug("File removed pressed: $index")
        // Removes by list position and rebuilds; the index must be below attachments.size or
        // removeAt throws.
        attachments.removeAt(index)
        updateUi()
    }

    private fun buildAttachmentItems(attachments: List<Attachment>): MutableList<ItemKey> {
        val list: MutableList<ItemKey> = attachments.map { attachment ->
            var item: ItemKey = ItemKey()
            // The three checks are separate ifs, so when several flags are true the last match
            // wins (isOther over isImage over isVideo), and an attachment with no flag set becomes
            // a plain ItemKey.
            if (attachment.isVideo) {
                item = VideoFileItem(
                    id = attachment.id,
                    attachment = attachment.copy()
                )
            }
            if (attachment.isImage) {
                item = FilesImageItem(
                    id = attachment.id,
                    attachment = attachment.copy()
                )
            }
            if (attachment.isOther) {
                item = AttachmentItem(
                    id = attachment.id,
                    attachment = attachment.copy()
                )
            }
            item
        }.toMutableList()
        // Add item that represents the "Add Attachment" button
        list.add(AddAttachmentItem())
        // The add button is always the final item, at index attachments.size, which keeps
        // attachment indices aligned with the list that the press and remove handlers index into.
        return list
    }

}
