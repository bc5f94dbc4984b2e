package com.syvinor.shake.internal.domain.models

import com.syvinor.shake.internal.view.CanvasElement
import java.util.UUID

/**
 * A file of the report being written. [originalFile] is the file as it came; [editingFile] is the
 * copy the report sends, where an image's marks are drawn. The marks are kept so they can be
 * edited again.
 */
internal data class Attachment(
    val originalFile: String,
    val editingFile: String,
    val fileName: String,
    val extension: String,
    val mimeType: String,
    var drawings: List<CanvasElement> = emptyList(),
    var blurs: List<CanvasElement> = emptyList()
) {
    val id: String = UUID.randomUUID().toString()

    val isImage: Boolean get() = mimeType.startsWith("image")

    val isVideo: Boolean get() = mimeType.startsWith("video")

    val isOther: Boolean get() = !isImage && !isVideo
}
