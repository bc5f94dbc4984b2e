/*
 * Builds the Inspect list once, from a report fixed at construction. The list holds a heading, a
 * preview text and an activity-history button, plus metadata and crash buttons when there is data
 * for them. Each button fires a one-shot event that carries the rows the detail screen shows. An
 * unread-ticket flow drives a badge event for as long as the view model lives. All LiveData are
 * private and exposed through getters.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.LiveEvent
import kotlinx.coroutines.launch

/**
 * The Inspect screen: what the report tells of the device and app, and buttons to the activity
 * history, the user's metadata and (for a crash) the crash.
 */
internal class InspectViewModel(
    application: Application,
    private val report: ShakeReport,
    private val getUserUseCase: GetUserUseCase?,
    private val ticketPreviewFormatter: TicketPreviewFormatter?,
    private val featureFlagProvider: FeatureFlagProvider?,
    hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : AndroidViewModel(application) {

    private val screenState = MutableLiveData<ActivityHistoryScreenState>()
    private val feedbackEvent = LiveEvent<Boolean>()
    private val metadataEvent = LiveEvent<ArrayList<TextResource>>()
    private val crashEvent = LiveEvent<ArrayList<TextResource>>()
    private val badgeEvent = LiveEvent<Boolean>()
    private val activityHistoryEvent = LiveEvent<Boolean>()

    init {
        // The SDK switched off (archived app) while the screen was open: it closes.
        if (featureFlagProvider?.isEnabled() == false) {
            // The screen state is still built and the badge collector still starts after this
            // event is set.
            feedbackEvent.value = true
        }
        buildScreenState()
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled, which happens when the view
            // model is cleared.
            hasUnreadTicketsUseCase().collect { badgeEvent.value = it }
        }
    }

    fun getScreenState(): MutableLiveData<ActivityHistoryScreenState> = screenState
    fun getFeedbackEvent(): LiveEvent<Boolean> = feedbackEvent
    fun getMetadataEvent(): LiveEvent<ArrayList<TextResource>> = metadataEvent
    fun getCrashEvent(): LiveEvent<ArrayList<TextResource>> = crashEvent
    fun getBadgeEvent(): LiveEvent<Boolean> = badgeEvent
    fun getActivityHistoryEvent(): LiveEvent<Boolean> = activityHistoryEvent

    private fun buildScreenState() {
        val state = ActivityHistoryScreenState()
        state.items.add(HeadingComponent(R.string.shake_sdk_inspect_ticket_title))
        // Without a formatter the preview row is still added, holding empty text.
        state.items.add(TextItem(text = ticketPreviewFormatter?.execute(TicketPreviewFormatter.Params(report)) ?: ""))
        state.items.add(OptionItem(R.string.shake_sdk_inspect_ticket_activity_history_button, { activityHistoryEvent.value = true }))
        // The report's metadata wins. The user's metadata is used only when the report's is null,
        // not when it is empty; an empty map on the report therefore hides the button.
        val metadata = report.metadata ?: getUserUseCase?.execute()?.metadata
        if (!metadata.isNullOrEmpty()) {
            // Each entry becomes one row "key: value"; for example, {plan=pro} gives "plan: pro".
            // The list is made once here, so every tap sends the same rows.
            val rows = ArrayList(metadata.map { TextResource(R.string.shake_sdk_inspect_ticket_metadata_item, "${it.key}: ${it.value}") })
            state.items.add(OptionItem(R.string.shake_sdk_inspect_ticket_metadata_button, { metadataEvent.value = rows }))
        }
        if (report.isCrashReport) {
            // A crash report without a stack trace still gets the button, which then shows empty
            // text.
            val rows = arrayListOf(TextResource(R.string.shake_sdk_activity_history_detail_crash, report.crashStackTrace ?: ""))
            state.items.add(OptionItem(R.string.shake_sdk_activity_history_detail_crash, { crashEvent.value = rows }))
        }
        screenState.value = state
    }
}
