/*
 * File and content-Uri helpers for loading images, copying attachments, reading provider metadata
 * and building multipart upload parts. Several methods catch exceptions, log them through
 * LogUtils2.logDebugException and return null, false or 0 instead of throwing. toPart uses
 * getMimeType, which uses getExtension, so the upload type follows the file-name suffix.
 */
package com.syvinor.shake.internal.utils

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal object FileUtils {

    @JvmStatic
    fun decodeBitmap(path: String?): Bitmap? {
        try {
            return BitmapFactory.decodeFile(path)
        } catch (ex: Exception) {
            LogUtils2.logDebugException("Failed loading image from storage", ex)
        }
        return null
    }

    @JvmStatic
    fun getMimeType(file: File): String? {
        val extension = FileUtils.getExtension(file)
        // An unknown or missing extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    @JvmStatic
    fun getExtension(file: File): String {
        return file.extension
    }

    @JvmStatic
    fun fileExists(path: String): Boolean {
        try {
            return File(path).exists()
        } catch (ex: Exception) {
            return false
        }
    }

    @JvmStatic
    fun copyFile(src: File, dst: File, deleteFile: Boolean = false): Boolean {
        try {
            // Copying a file onto its own path would truncate it when the output stream opens, so
            // an equal path counts as success; with deleteFile set, the source is still not
            // deleted.
            if (src == dst) {
                return true
            }

            if (!dst.exists()) {
                dst.createNewFile()
            }

            FileInputStream(src).use { inputStream ->
                FileOutputStream(dst).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    // The loop ends when read returns -1 at end of stream.
                    while (inputStream.read(buffer).also { len = it } > 0) {
                        outputStream.write(buffer, 0, len)
                    }
                }
            }

            if (deleteFile) {
                // The delete result is ignored, so true does not guarantee that the source is
                // gone.
                src.delete()
            }

            return true
        } catch (ex: Exception) {
            LogUtils2.logDebugException("Failed copying file", ex)
            return false
        }
    }

    @JvmStatic
    fun getUriFileSize(context: Context, uri: Uri): Long {
        var fileSize: Long = 0

        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return fileSize
        }

        try {
            context.contentResolver.query(
                uri, null, null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // A provider may leave out the SIZE column; getColumnIndex then gives -1 and
                    // the size stays 0.
                    if (sizeIndex >= 0) {
                        fileSize = cursor.getLong(sizeIndex)
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtils2.logDebugException("Failed fetching file size", ex)
        }

        return fileSize
    }

    fun copyUriToFile(app: Application, src: Uri, dst: File): Boolean {
        try {
            if (!dst.exists()) {
                dst.createNewFile()
            }

            app.contentResolver.openInputStream(src).use { inputStream ->
                FileOutputStream(dst).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    // If openInputStream returned null, the !! throws inside the try, and the
                    // method logs and returns false after dst has already been created.
                    while (inputStream!!.read(buffer).also { len = it } > 0) {
                        outputStream.write(buffer, 0, len)
                    }
                }
            }

            return true
        } catch (ex: Exception) {
            LogUtils2.logDebugException("Failed to copy uri", ex)
            return false
        }
    }

    @JvmStatic
    fun deleteRecursively(f: File?, keepRoot: Boolean): Boolean {
        if (f == null) {
            return true
        }
        if (!f.exists()) {
            return true
        }
        if (f.isDirectory) {
            // list() returns null when the directory can't be read; its children are then skipped.
            val files = f.list()
            files?.forEach { fileName ->
                val success = deleteRecursively(File(f, fileName), false)
                if (!success) {
                    return false
                }
            }
        }
        if (keepRoot) {
            return true
        }
        return f.delete()
    }

    @JvmStatic
    fun now(): Long {
        return System.currentTimeMillis()
    }

    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            try {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                cursor.use {
                    if (it != null && it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (columnIndex >= 0) {
                            result = it.getString(columnIndex)
                        }
                    }
                }
            } catch (ex: Exception) {
                LogUtils2.logDebugException("Failed fetching file name", ex)
            }
        }

        // Falls back to the last path segment when no display name was found, e.g.
        // "/docs/report.pdf" gives "report.pdf".
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }

        return result
    }

    @JvmStatic
    fun getUriMimeType(application: Application, uri: Uri?): String? {
        return application.contentResolver.getType(uri!!)
    }

    /**
     * The file as the "file" part of a multipart upload, typed by its extension.
     */
    @JvmStatic
    fun toPart(file: File): MultipartBody.Part {
        val mimeType = getMimeType(file) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(mimeType.toMediaTypeOrNull()))
    }
}

internal fun String?.decodeBitmap(): Bitmap? = FileUtils.decodeBitmap(this)
