/*
 * Turns file paths or content URIs into Attachment records that carry the source path, a usable
 * path, the base name, the extension and the MIME type. A URI is first copied into the attachments
 * directory, and an image is rescaled in place. The copy is then sent by its MIME type to one of
 * the path-based builders. Only createAttachment copies the file a second time, into the drawings
 * directory, so only its two paths differ.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.webkit.MimeTypeMap

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.BitmapSaver
import com.syvinor.shake.internal.utils.FileUtils

import java.io.File

internal class AttachmentCreator(
    private val application: Application,
    private val filesProvider: StorageDirectories
) {
    /**
     * This extension-to-MIME lookup is shared, and each builder uses an empty string when no type
     * is known.
     */
    private val mimeTypeMap = MimeTypeMap.getSingleton()

    /**
     * The copy keeps the source file's own name, so two sources with the same name map to the same
     * destination. mkdir creates only the last directory, so the parent must already exist.
     */
    private fun copyToCacheDir(filePath: String): File {
        val drawingsDir = filesProvider.drawingsDir

        if (!drawingsDir.exists()) {
            drawingsDir.mkdir()
        }

        val src = File(filePath)
        val dest = File(drawingsDir, src.name)

        FileUtils.copyFile(src, dest)

        return dest
    }

    /**
     * Returns null if the path does not exist. For /x/a.png the result keeps /x/a.png as the first
     * path and the drawings copy as the second, with name a, extension png and type image/png.
     */
    fun createAttachment(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) {
            return null
        }
        val file = File(filePath)
        val fileName = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""
        val filePathInCacheDir = copyToCacheDir(filePath).absolutePath

        return Attachment(filePath, filePathInCacheDir, fileName, extension, mimeType)
    }

    fun createFileAttachment(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) {
            return null
        }
        val file = File(filePath)
        val fileName = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        return Attachment(filePath, filePath, fileName, extension, mimeType)
    }

    fun createLocalAttachment(filePath: String): Attachment? {
        if (!FileUtils.fileExists(filePath)) {
            return null
        }
        val file = File(filePath)
        val fileName = file.nameWithoutExtension
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        return Attachment(filePath, filePath, fileName, extension, mimeType)
    }

    /**
     * The name comes from the URI's reported file name. A timestamped name is used when none is
     * found or when the name reduces to "." or "..".
     */
    private fun copyUriToCache(contentUri: Uri): File {
        val fileName = FileUtils.getFileName(application, contentUri) ?: ""
        val safeName = baseFileName(fileName).ifEmpty { "attachment_${System.currentTimeMillis()}" }
        val destinationFile = File(filesProvider.attachmentsDir, safeName)
        FileUtils.copyUriToFile(application, contentUri, destinationFile)
        val type = FileUtils.getUriMimeType(application, contentUri)
        if (type != null && type.contains("image")) {
            compressImage(destinationFile)
        }
        return destinationFile
    }

    /**
     * Keeps only the last path segment, so "a/b/c.txt" becomes "c.txt" and the destination sits
     * directly inside the attachments directory.
     */
    private fun baseFileName(fileName: String): String {
        val name = File(fileName).name
        return if (name == "." || name == "..") "" else name
    }

    /**
     * The MIME type is read again from the URI, not from the copy. Images get a second copy
     * through createAttachment. Video and every other type use the cached path for both fields, so
     * "application/pdf" falls through to createFileAttachment.
     */
    fun createAttachmentFromUri(contentUri: Uri): Attachment? {
        val filePath = copyUriToCache(contentUri).absolutePath
        val mimeType = FileUtils.getUriMimeType(application, contentUri) ?: ""
        if (mimeType.contains("image")) {
            return createAttachment(filePath)
        } else if (mimeType.contains("video")) {
            return createLocalAttachment(filePath)
        }
        return createFileAttachment(filePath)
    }

    /**
     * Decodes the image scaled against an 800 by 600 bound and writes it back over the same file
     * at quality 100. Any exception is swallowed, so the attachment is still built from whatever
     * the file holds.
     */
    private fun compressImage(file: File) {
        try {
            val resizedFilePath = file.absolutePath
            val bitmap = BitmapSaver.decodeScaled(resizedFilePath, 800, 600)
            BitmapSaver.save(bitmap, file, 100)

        } catch (exc: Exception) {
            // Ignored
        }
    }
}
