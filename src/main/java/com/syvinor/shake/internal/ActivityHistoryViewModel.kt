/*
 * Turns a shake report's activity history into a filtered list of screen items, sorted largest
 * timestamp first, plus per-event detail data, all exposed through LiveData. buildScreenState runs
 * at construction and after every setFilterEnabled call. It rebuilds activityHistoryEvents from
 * the report using the seven show flags, sorts the list with ActivityHistoryEventComparator, and
 * maps each event to a UI item. Each item's press handler posts a title resource and detail rows
 * to one of the LiveEvent fields. exportActivityHistory hands that same filtered list to the file
 * writer, so an export matches what is currently shown, and unread ticket state is collected from
 * a use case for the ViewModel's lifetime.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.DateUtils2 as DateUtils
import com.syvinor.shake.internal.utils.getAppName
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * The file writer is nullable; without one, export writes nothing itself and only reports a file
 * if one already exists at the generated path.
 */
internal class ActivityHistoryViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val activityHistoryExporter: ActivityHistoryFileWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
) : AndroidViewModel(application) {

    /**
     * Category visibility flags, all on at start; getActivityHistoryFilters reads them and
     * setFilterEnabled writes them by filter id.
     */
    private var showUserActions = true
    private var showScreenEvents = true
    private var showNetworkTraffic = true
    private var showSystemEvents = true
    private var showNotifications = true
    private var showCustomLogs = true
    private var showConsoleLogs = true

    /**
     * Filtered, sorted events from the last buildScreenState run; cleared and refilled on each
     * run, and read by exportActivityHistory.
     */
    private val activityHistoryEvents = arrayListOf<ActivityHistoryEvent>()

    /**
     * Holds the latest complete list of items; each rebuild replaces it with a new state object
     * instead of editing the old one.
     */
    val screenState = MutableLiveData<ActivityHistoryScreenState>()
    /**
     * Each detail event carries a string resource id for the title and the rows to show, and is
     * set only when the matching item is pressed with a non-null event.
     */
    val systemEventDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val screenEventDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val userActionDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val networkRequestDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val customLogDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val notificationDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val consoleLogDetail = LiveEvent<Pair<Int, ArrayList<TextResource>>>()
    val exportedFile = LiveEvent<File>()
    val unreadTickets = LiveEvent<Boolean>()

    /**
     * Both run during construction; buildScreenState assigns LiveData values, which LiveData only
     * allows on the main thread, so the ViewModel must be created there.
     */
    init {
        observeUnreadTickets()
        buildScreenState()
    }

    /**
     * Writes the events as filtered and sorted by the last buildScreenState, not the whole report.
     */
    fun exportActivityHistory() {
        val context = getApplication<Application>()
        // The name joins the app name, '_activity_', the current timestamp and '.log', and the
        // file is placed in the app cache directory.
        val fileName = context.getAppName() + "_activity_" + DateUtils.currentTimestamp() + ".log"
        val file = File(getApplication<Application>().cacheDir, fileName)
        val params = ActivityHistoryFileWriter.Params(file.absolutePath, activityHistoryEvents)
        activityHistoryExporter?.execute(params)
        // exportedFile fires only if the file exists once execute returns, so a missing exporter
        // or a write that produced no file posts nothing.
        if (file.exists()) {
            exportedFile.value = file
        }
    }

    private fun observeUnreadTickets() {
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared; each
        // Boolean emitted is forwarded to unreadTickets.
        viewModelScope.launch {
            hasUnreadTicketsUseCase.execute().collect(UnreadTicketsCollector(this@ActivityHistoryViewModel))
        }
    }

    /**
     * The show*Detail handlers are the press callbacks of the list items; a null event, from a
     * failed cast in buildScreenState, posts nothing.
     */
    private fun showSystemEventDetail(event: SystemEvent?) {
        event?.let {
            systemEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_system_event,
                buildSystemEventDetails(it)
            )
        }
    }

    private fun showScreenEventDetail(event: ActivityEvent?) {
        event?.let {
            screenEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_screen_event,
                buildActivityEventDetails(it)
            )
        }
    }

    private fun showUserActionDetail(event: TouchEvent?) {
        event?.let {
            userActionDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_user_action,
                buildTouchEventDetails(it)
            )
        }
    }

    private fun showNetworkRequestDetail(request: NetworkRequest?) {
        request?.let {
            networkRequestDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_network_request,
                buildNetworkRequestDetails(it)
            )
        }
    }

    private fun showCustomLogDetail(event: LogEvent?) {
        event?.let {
            customLogDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_custom_log,
                buildLogEventDetails(event)
            )
        }
    }

    private fun showNotificationDetail(notification: NotificationEventResource?) {
        notification?.let {
            this.notificationDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_notification_event,
                buildNotificationEventDetails(it)
            )
        }
    }

    private fun showConsoleLogDetail(event: ConsoleLogEvent?) {
        event?.let {
            this.consoleLogDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_console_log,
                buildConsoleLogEventDetails(it)
            )
        }
    }

    // Filter ids 1..7 match the ones handled by setFilterEnabled
    fun getActivityHistoryFilters(): List<ActivityHistoryFilter> = arrayListOf(
        ActivityHistoryFilter(
            1,
            R.string.shake_sdk_activity_history_dialog_user_actions,
            showUserActions
        ),
        ActivityHistoryFilter(
            2,
            R.string.shake_sdk_activity_history_dialog_screen_events,
            showScreenEvents
        ),
        ActivityHistoryFilter(
            3,
            R.string.shake_sdk_activity_history_dialog_network_traffic,
            showNetworkTraffic
        ),
        ActivityHistoryFilter(
            4,
            R.string.shake_sdk_activity_history_dialog_system_events,
            showSystemEvents
        ),
        ActivityHistoryFilter(
            5,
            R.string.shake_sdk_activity_history_dialog_notifications,
            showNotifications
        ),
        ActivityHistoryFilter(
            6,
            R.string.shake_sdk_activity_history_dialog_custom_logs,
            showCustomLogs
        ),
        ActivityHistoryFilter(
            7,
            R.string.shake_sdk_activity_history_dialog_console_logs,
            showConsoleLogs
        )
    )

    /**
     * Ids outside 1..7 change no flag, but the screen state is still rebuilt.
     */
    fun setFilterEnabled(filterId: Int, isEnabled: Boolean) {
        when (filterId) {
            1 -> {
                showUserActions = isEnabled
            }
            2 -> {
                showScreenEvents = isEnabled
            }
            3 -> {
                showNetworkTraffic = isEnabled
            }
            4 -> {
                showSystemEvents = isEnabled
            }
            5 -> {
                showNotifications = isEnabled
            }
            6 -> {
                showCustomLogs = isEnabled
            }
            7 -> {
                showConsoleLogs = isEnabled
            }
        }
        // Rebuilding re-derives the list from shakeReport, so turning a filter back on restores
        // its events.
        buildScreenState()
    }

    /**
     * Builds a fresh state on every call, a heading first and then one item per shown event, and
     * publishes it with a single assignment at the end so observers never see a partial list.
     */
    private fun buildScreenState() {
        val screenState = ActivityHistoryScreenState()
        screenState.items.add(HeadingComponent(R.string.shake_sdk_activity_history_screen_title))

        val activityHistory = shakeReport.activityHistory

        // Keep touch events with a class name and drop the crash-related ones
        val touchEvents = activityHistory?.touchEvents?.filterTo(arrayListOf()) {
            // Touch events with an empty className are dropped first; filterTo copies into a new
            // list, so the removeAll below does not change the report's own list.
            it.className.isNotEmpty()
        }
        // Crash-related events are removed after the class-name filter; only touch events are
        // checked this way, and the other categories are added unfiltered.
        touchEvents?.removeAll { touchEvent -> CrashTouchEventFilter.isCrashRelatedEvent(touchEvent) }

        // Events are added in the order user actions, network, system, screen, notifications,
        // custom logs, console logs; the sort is stable, so events with equal timestamps keep this
        // order.
        activityHistoryEvents.clear()
        if (showUserActions) {
            activityHistoryEvents.addAll(touchEvents!!)
        }
        if (showNetworkTraffic) {
            activityHistoryEvents.addAll(activityHistory?.networkRequests!!)
        }
        if (showSystemEvents) {
            activityHistoryEvents.addAll(activityHistory?.systemEvents!!)
        }
        if (showScreenEvents) {
            activityHistoryEvents.addAll(activityHistory?.activityEvents!!)
        }
        if (showNotifications) {
            activityHistoryEvents.addAll(activityHistory?.notificationEvents!!)
        }
        if (showCustomLogs) {
            activityHistoryEvents.addAll(activityHistory?.logEvents!!)
        }
        if (showConsoleLogs) {
            activityHistoryEvents.addAll(activityHistory?.consoleLogEvents!!)
        }
        // The comparator puts the largest timestamp first; lists of zero or one event are left as
        // they are.
        if (activityHistoryEvents.size > 1) {
            activityHistoryEvents.sortWith(ActivityHistoryEventComparator())
        }
        // Event types not handled below fall into the empty else branch, so they get no item but
        // stay in activityHistoryEvents and are still exported.
        activityHistoryEvents.forEach { event ->
            when (event.activityHistoryEventType) {
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> {
                    // This branch, TOUCH and SYSTEM add an item even when the cast fails; their
                    // detail handlers then receive null and post nothing.
                    val castedEvent = event as? ActivityEvent
                    screenState.items.add(
                        ActionItem(
                            "${castedEvent?.activity} became a top view",
                            onPressed = { showScreenEventDetail(castedEvent) })
                    )
                }
                ActivityHistoryEvent.EventType.TOUCH -> {
                    val castedEvent = event as? TouchEvent
                    // The icon check uses contains but the text check uses equality: className
                    // '#SHAKE_INVOKED' with property 'OPEN' gives the shake icon and 'Your ticket
                    // was open', while 'Btn#SHAKE_INVOKED' gives the shake icon with the plain
                    // 'className property' text; lowercasing uses the default locale.
                    val isShakeInvoked = castedEvent?.className?.contains("#SHAKE_INVOKED") == true
                    val drawableResId = if (isShakeInvoked) {
                        R.drawable.shake_sdk_ic_shake
                    } else {
                        R.drawable.shake_sdk_ic_user_action
                    }
                    val text = if (castedEvent?.className == "#SHAKE_INVOKED") {
                        "Your ticket was ${castedEvent.property?.lowercase(Locale.getDefault())}"
                    } else {
                        "${castedEvent?.className} ${castedEvent?.property}"
                    }
                    screenState.items.add(
                        ButtonListItem(
                            message = text,
                            iconRes = drawableResId,
                            onPressed = { showUserActionDetail(castedEvent) }
                        )
                    )
                }
                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> {
                    val castedEvent = event as? NetworkRequest
                    // Status codes are strings: '404' or '503' give a red item, 'n/r' gives a red
                    // 'ERROR' item with a different size value, and anything else, such as '200',
                    // gives a green one.
                    if (castedEvent?.statusCode?.startsWith("4") == true || castedEvent?.statusCode?.startsWith(
                            "5"
                        ) == true
                    ) {
                        // castedEvent is non-null here because startsWith returned true.
                        screenState.items.add(
                            StatusItem(
                                castedEvent!!.url ?: "",
                                castedEvent.statusCode,
                                R.color.shake_sdk_red,
                                15.5f,
                                onPressed = { showNetworkRequestDetail(castedEvent) }
                            )
                        )
                    } else if (castedEvent?.statusCode == "n/r") {
                        screenState.items.add(
                            StatusItem(
                                castedEvent?.url ?: "",
                                "ERROR",
                                R.color.shake_sdk_red,
                                8.5f,
                                onPressed = { showNetworkRequestDetail(castedEvent) }
                            )
                        )
                    } else {
                        // Only this branch checks the cast; the earlier branches are reached only
                        // with a non-null event, since a null one fails both of their tests.
                        castedEvent?.let {
                            screenState.items.add(
                                StatusItem(
                                    castedEvent.url ?: "",
                                    castedEvent.statusCode,
                                    R.color.shake_sdk_green,
                                    15.5f,
                                    onPressed = { showNetworkRequestDetail(castedEvent) }
                                )
                            )
                        }
                    }
                }
                ActivityHistoryEvent.EventType.SYSTEM -> {
                    val castedEvent = event as? SystemEvent
                    // A null state is shown as an empty string.
                    screenState.items.add(
                        SystemEventItem(
                            castedEvent?.state ?: "",
                            onPressed = { showSystemEventDetail(castedEvent) })
                    )
                }
                ActivityHistoryEvent.EventType.NOTIFICATION -> {
                    val castedEvent = event as? NotificationEventResource
                    // Notification, log and console log items are added only when the cast
                    // succeeds.
                    castedEvent?.let {
                        screenState.items.add(
                            TextItemComponent(
                                title = castedEvent.title,
                                onPressed = { showNotificationDetail(it) }
                            )
                        )
                    }
                }
                ActivityHistoryEvent.EventType.LOG -> {
                    val castedEvent = event as? LogEvent
                    castedEvent?.let {
                        screenState.items.add(
                            TextActionItem(
                                message = castedEvent.message,
                                logLevel = castedEvent.level,
                                onPressed = { showCustomLogDetail(it) }
                            )
                        )
                    }
                }
                ActivityHistoryEvent.EventType.CONSOLE_LOG -> {
                    val castedEvent = event as? ConsoleLogEvent
                    castedEvent?.let {
                        // The list text and the detail value both drop the first 11 characters of
                        // the message, so console messages must be at least 11 characters long or
                        // substring throws.
                        screenState.items.add(
                            ConsoleLogComponent(
                                text = castedEvent.message.substring(11),
                                onClick = { showConsoleLogDetail(it) }
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
        this.screenState.value = screenState
    }

    /**
     * Each detail builder returns a value row and a timestamp row, with the timestamp passed
     * through DateUtils.extractOffset; the network builder returns nine rows instead.
     */
    private fun buildActivityEventDetails(event: ActivityEvent): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(event.timestamp)
        return arrayListOf(
            TextResource(R.string.shake_sdk_activity_history_screen_value, event.activity),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    private fun buildSystemEventDetails(event: SystemEvent): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(event.timestamp)
        return arrayListOf(
            TextResource(R.string.shake_sdk_activity_history_screen_value, event.state),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    /**
     * A null touch property becomes an empty value row.
     */
    private fun buildTouchEventDetails(event: TouchEvent): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(event.timestamp)
        return arrayListOf(
            TextResource(R.string.shake_sdk_activity_history_screen_value, event.property ?: ""),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    private fun buildNetworkRequestDetails(request: NetworkRequest): ArrayList<TextResource> {
        // Headers and bodies are pretty-printed JSON from a Gson instance made on each call; an
        // empty or null request body is shown as '/' instead.
        val gson = GsonBuilder().setPrettyPrinting().create()
        val requestHeaders = gson.toJson(request.requestHeaders)
        val responseHeaders = gson.toJson(request.responseHeaders)
        val responseBody = gson.toJson(request.responseBody)
        val requestBody = if (request.requestBody.isNullOrEmpty()) {
            "/"
        } else {
            gson.toJson(request.requestBody)
        }
        // Duration is divided by 1000 before the float conversion and is shown with an ' s'
        // suffix.
        val seconds = (request.duration / 1000).toFloat()
        val timestamp = DateUtils.extractOffset(request.timestamp)

        return arrayListOf(
            TextResource(R.string.shake_sdk_network_log_url_title, request.url),
            TextResource(R.string.shake_sdk_network_log_method_title, request.method),
            TextResource(R.string.shake_sdk_network_log_status_title, request.statusCode),
            TextResource(R.string.shake_sdk_network_log_duration_title, "$seconds s"),
            TextResource(R.string.shake_sdk_network_log_request_body_title, requestBody),
            TextResource(R.string.shake_sdk_network_log_request_headers_title, requestHeaders),
            TextResource(R.string.shake_sdk_network_log_response_body_title, responseBody),
            TextResource(R.string.shake_sdk_network_log_response_headers_title, responseHeaders),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    private fun buildLogEventDetails(event: LogEvent): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(event.timestamp)
        return arrayListOf(
            TextResource(R.string.shake_sdk_activity_history_screen_value, event.message),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    private fun buildNotificationEventDetails(notification: NotificationEventResource): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(notification.timestamp)
        return arrayListOf(
            TextResource(R.string.shake_sdk_activity_history_screen_value, notification.title),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }

    private fun buildConsoleLogEventDetails(event: ConsoleLogEvent): ArrayList<TextResource> {
        val timestamp = DateUtils.extractOffset(event.timestamp)
        return arrayListOf(
            TextResource(
                R.string.shake_sdk_activity_history_screen_value,
                event.message.substring(11)
            ),
            TextResource(R.string.shake_sdk_activity_history_screen_timestamp, timestamp),
        )
    }
}
