/*
 * Opens six private app directories when constructed and builds time-stamped file paths inside two
 * of them.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.FileUtils
import java.io.File

/**
 * Private app directories used for captured files.
 * [clearTemporaryDirs] empties the screenshot, video, attachment and drawing directories.
 * */
internal class StorageDirectories(private val context: Context) {

    /**
     * Context.getDir creates the directory if it is absent, so each property points to an existing
     * folder from construction on.
     */
    private val screenshotsDir = context.getDir("screenshots", Context.MODE_PRIVATE)
    private val videosDir = context.getDir("videos", Context.MODE_PRIVATE)
    val attachmentsDir = context.getDir("attachments", Context.MODE_PRIVATE)
    val drawingsDir = context.getDir("drawings", Context.MODE_PRIVATE)

    /**
     * The two recording directories are left alone by clearTemporaryDirs.
     */
    val inAppRecordingDir = context.getDir("inapp_recording", Context.MODE_PRIVATE)
    val autoRecordingDir = context.getDir("auto_recording", Context.MODE_PRIVATE)

    fun clearTemporaryDirs() {
        FileUtils.deleteRecursively(screenshotsDir, true)
        FileUtils.deleteRecursively(videosDir, true)
        FileUtils.deleteRecursively(attachmentsDir, true)
        FileUtils.deleteRecursively(drawingsDir, true)
    }

    /**
     * Only builds a path from the screenshots directory and FileUtils.now(); no file is created,
     * and two calls that get the same now() value return the same path.
     */
    fun createScreenshotPath(): String {
        val dirPath = context.getDir("screenshots", Context.MODE_PRIVATE)
        val fileName = "screenshot" + FileUtils.now() + ".jpeg"
        val file = File(dirPath, fileName)
        return file.absolutePath
    }

    /**
     * Works like createScreenshotPath, but in the videos directory with an mp4 name.
     */
    fun createVideoPath(): String {
        val dirPath = context.getDir("videos", Context.MODE_PRIVATE)
        val fileName = "video" + FileUtils.now() + ".mp4"
        val file = File(dirPath, fileName)
        return file.absolutePath
    }

}
