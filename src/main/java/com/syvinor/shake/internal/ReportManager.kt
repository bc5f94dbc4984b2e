/*
 * Keeps each report in its own folder under filesDir/shake_reports, named by a random id, holding
 * report.json and copies of its files. Uploads run on the IO dispatcher. The pending map mirrors
 * those folders and is loaded oldest first at creation. send stores a new report and launches its
 * upload, while sendPendingReports launches the rest. The fresh and sending sets, guarded by the
 * pending lock, stop two uploads of one report at once.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.LogUtils2
import com.syvinor.shake.report.ShakeFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.lang.reflect.Modifier
import java.util.UUID

/**
 * Sends reports: first their files (screenshot, video, other files), then the report with the
 * files' addresses. A report is kept on disk, with copies of its files, until the server has it;
 * one that fails stays pending and is sent again by [sendPendingReports].
 */
internal class ReportManager(
    context: Context,
    private val ticketRepository: TicketRepository,
    private val reportObservables: ReportObservables
) {
    private val reportsDir = File(context.filesDir, "shake_reports")
    private val scope = CoroutineScope(Dispatchers.IO)

    // The local file fields are transient for the server, but kept here; a file is kept as its path.
    private val gson: Gson = GsonBuilder()
        .excludeFieldsWithModifiers(Modifier.STATIC)
        .registerTypeHierarchyAdapter(File::class.java, object : TypeAdapter<File>() {
            // A File is written as its path string and read back as a File of that path, so local
            // paths survive the JSON round trip.
            override fun write(out: JsonWriter, value: File?) {
                if (value == null) out.nullValue() else out.value(value.path)
            }

            override fun read(reader: JsonReader): File = File(reader.nextString())
        })
        .create()
    /**
     * Insertion order is kept, so pending reports come out oldest first: loaded ones by folder
     * time, then new ones as sent.
     */
    private val pending = LinkedHashMap<String, ShakeReport>()
    /**
     * Ids whose upload is running; a second upload of the same id is refused.
     */
    private val sending = HashSet<String>()
    /**
     * Ids stored by send whose own upload has not begun yet; sendPendingReports skips them so the
     * report is not launched twice.
     */
    private val fresh = HashSet<String>()

    init {
        // listFiles gives null when the folder does not exist yet, so nothing loads on first run;
        // a folder whose report.json cannot be read or parsed is deleted.
        reportsDir.listFiles()?.sortedBy { it.lastModified() }?.forEach { dir ->
            val file = File(dir, REPORT_FILE)
            try {
                pending[dir.name] = gson.fromJson(file.readText(), ShakeReport::class.java)
            } catch (e: Exception) {
                LogUtils2.logDebugException("Dropping an unreadable pending report.", e)
                FileUtils.deleteRecursively(dir, false)
            }
        }
    }

    fun send(report: ShakeReport, callback: ReportCallback?) {
        val id = UUID.randomUUID().toString()
        try {
            store(id, report)
        } catch (e: IOException) {
            LogUtils2.logErrorException("Failed to keep the report.", e)
            callback?.onFailure()
            return
        }
        reportObservables.notifyChanged()
        scope.launch { upload(id, callback) }
    }

    /**
     * The reports not yet on the server, oldest first.
     */
    fun getPendingReports(): List<ShakeReport> = synchronized(pending) { pending.values.toList() }

    /**
     * Tries again each pending report that is not being sent now.
     */
    fun sendPendingReports() {
        val ids = synchronized(pending) { pending.keys.filter { it !in fresh } }
        ids.forEach { id -> scope.launch { upload(id, null) } }
    }

    private fun store(id: String, report: ShakeReport) {
        val dir = File(reportsDir, id)
        // mkdirs returns false if the folder exists or cannot be made; either way the store fails
        // and send reports failure.
        if (!dir.mkdirs()) throw IOException("Cannot create $dir")
        report.localScreenshot = copyInto(dir, report.localScreenshot)
        report.localVideo = copyInto(dir, report.localVideo)
        report.localFiles = report.localFiles.map { ShakeFile(it.name, copyInto(dir, it.file.absolutePath) ?: it.file.absolutePath) }
        synchronized(pending) { pending[id] = report; fresh.add(id) }
        save(id, report)
    }

    private fun copyInto(dir: File, path: String?): String? {
        // Null, empty or missing paths come back unchanged, so the report keeps whatever it had.
        if (path.isNullOrEmpty() || !File(path).exists()) return path
        val source = File(path)
        var target = File(dir, source.name)
        // A name clash in the folder, such as two files named shot.jpg, gives the second copy a
        // random prefix.
        if (target.exists()) target = File(dir, UUID.randomUUID().toString() + "_" + source.name)
        if (!FileUtils.copyFile(source, target)) throw IOException("Cannot copy $path")
        return target.absolutePath
    }

    private fun save(id: String, report: ShakeReport) {
        File(File(reportsDir, id), REPORT_FILE).writeText(gson.toJson(report))
    }

    private fun upload(id: String, callback: ReportCallback?) {
        // Under the lock the id leaves fresh and joins sending; if it is no longer pending or is
        // already uploading, this call ends with onFailure.
        val report = synchronized(pending) {
            val report = pending[id]
            fresh.remove(id)
            if (report == null || !sending.add(id)) null else report
        }
        if (report == null) {
            callback?.onFailure()
            return
        }
        try {
            uploadFiles(id, report)
            val response = ticketRepository.sendReport(report)?.execute()
                ?: throw IOException("Unknown report type ${report.reportType}")
            response.body()?.close()
            response.errorBody()?.close()
            if (!response.isSuccessful) throw IOException("Report refused: ${response.code()}")
            // Success removes the report from memory and disk; any exception leaves both, so it is
            // retried later.
            synchronized(pending) { pending.remove(id) }
            FileUtils.deleteRecursively(File(reportsDir, id), false)
            LogUtils2.logInfo("Report sent.")
            reportObservables.notifyChanged()
            callback?.onSuccess()
        } catch (e: Exception) {
            LogUtils2.logErrorException("Failed to send the report, it stays pending.", e)
            callback?.onFailure()
        } finally {
            synchronized(pending) { sending.remove(id) }
        }
    }

    /**
     * Uploads the files not uploaded yet and keeps their addresses in the report as each arrives,
     * so a later try goes on from there.
     */
    private fun uploadFiles(id: String, report: ShakeReport) {
        val screenshot = report.localScreenshot
        // The screenshot goes up only while report.screenshot is null, and its address is saved at
        // once, so a retry skips it.
        if (report.screenshot == null && !screenshot.isNullOrEmpty() && File(screenshot).exists()) {
            report.screenshot = uploadFile(File(screenshot))
            save(id, report)
        }
        val video = report.localVideo
        if (report.video == null && !video.isNullOrEmpty() && File(video).exists()) {
            report.video = uploadFile(File(video))
            save(id, report)
        }
        val files = report.files.toMutableList()
        // report.files grows in localFiles order, so its size counts the finished files: with 3
        // local files and 1 remote, drop(1) uploads the last 2.
        for (file in report.localFiles.drop(files.size)) {
            // A missing local file still gets an entry with a null address, keeping the two lists
            // aligned.
            files.add(ShakeReport.RemoteFile(file.name, if (file.exists()) uploadFile(file.file) else null))
            report.files = ArrayList(files)
            save(id, report)
        }
    }

    private fun uploadFile(file: File): String {
        val response = ticketRepository.uploadScreenshot(file).execute()
        val url = response.body()?.url
        // A refused upload or a body without url throws, which stops uploadFiles and leaves the
        // report pending.
        if (!response.isSuccessful || url == null) throw IOException("Upload of ${file.name} refused: ${response.code()}")
        return url
    }

    private companion object {
        const val REPORT_FILE = "report.json"
    }
}
