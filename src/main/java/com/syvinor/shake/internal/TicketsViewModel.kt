package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.DateUtils2
import com.syvinor.shake.internal.utils.getAppName
import kotlinx.coroutines.launch
import java.io.File

/**
 * The details of one activity history row (or of the report's metadata): a label and a value
 * each, under the title [mode]; they can be exported to a log file and shared.
 */
internal class TicketsViewModel(
    application: Application,
    private val mode: Int,
    private val data: ArrayList<TextResource>,
    private val logFileExporter: LogFileExporter?,
    hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : AndroidViewModel(application) {

    val screenState = MutableLiveData<ActivityHistoryScreenState>()
    val exportedFile = LiveEvent<File>()
    val unreadTickets = LiveEvent<Boolean>()

    init {
        val state = ActivityHistoryScreenState()
        state.items.add(HeadingComponent(mode))
        data.forEach {
            state.items.add(TextItem(titleRes = it.resId))
            state.items.add(TextItem(text = it.text))
        }
        screenState.value = state
        viewModelScope.launch {
            hasUnreadTicketsUseCase().collect { unreadTickets.value = it }
        }
    }

    /**
     * Writes "<app>_activity_<timestamp>.log" to the cache directory; exportedFile gets it once
     * written.
     */
    fun export() {
        val context = getApplication<Application>()
        val file = File(context.cacheDir, context.getAppName() + "_activity_" + DateUtils2.currentTimestamp() + ".log")
        logFileExporter?.execute(LogFileExporter.Params(file.absolutePath, data))
        if (file.exists()) {
            exportedFile.value = file
        }
    }
}
