/*
 * Holds the attachment open on the mark screen and the chosen colour index as LiveData. setMarks
 * copies the drawn and blurred elements onto that attachment. setScreenshot writes a bitmap to the
 * attachment's editing file. Both methods do nothing while no attachment is set.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.BitmapSaver
import com.syvinor.shake.internal.utils.LogUtils2
import com.syvinor.shake.internal.view.CanvasElement
import java.io.File

/**
 * The image being marked and the palette colour picked. The marks are kept on the attachment, and
 * the marked image is written to its editing file.
 */
internal class MarkViewModel(application: Application) : AndroidViewModel(application) {
    private val attachment = MutableLiveData<Attachment?>()
    private val selectedColorIndex = MutableLiveData<Int>()

    fun observeAttachment(): LiveData<Attachment?> = attachment

    fun observeSelectedColorIndex(): LiveData<Int> = selectedColorIndex

    fun setAttachment(attachment: Attachment?) {
        this.attachment.value = attachment
    }

    fun setSelectedColorIndex(index: Int) {
        selectedColorIndex.value = index
    }

    fun setMarks(drawings: List<CanvasElement>, blurs: List<CanvasElement>) {
        val attachment = attachment.value ?: return
        // New lists are made here, so later changes to the caller's lists do not reach the
        // attachment.
        attachment.drawings = ArrayList(drawings)
        attachment.blurs = ArrayList(blurs)
    }

    fun setScreenshot(bitmap: Bitmap) {
        val attachment = attachment.value ?: return
        try {
            // Quality 100 is passed to BitmapSaver. A failure is only logged, so the caller is
            // never told that the save did not happen.
            BitmapSaver.save(bitmap, File(attachment.editingFile), 100)
        } catch (e: Exception) {
            LogUtils2.logErrorException("Failed to save the marked image.", e)
        }
    }
}
