package com.syvinor.shake.internal.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

internal object BitmapSaver {

    /**
     * Decodes the image at [path] scaled down to fit within [maxWidth] x [maxHeight] (either
     * orientation), keeping its aspect ratio; a smaller image keeps its size.
     */
    fun decodeScaled(path: String, maxWidth: Int, maxHeight: Int): Bitmap {
        val bitmap = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("Not an image: $path")
        val longSide = maxOf(bitmap.width, bitmap.height)
        val shortSide = minOf(bitmap.width, bitmap.height)
        val scale = minOf(maxOf(maxWidth, maxHeight).toFloat() / longSide, minOf(maxWidth, maxHeight).toFloat() / shortSide)
        if (scale >= 1f) return bitmap
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        bitmap.recycle()
        return scaled
    }

    /**
     * Writes [bitmap] to [file]: PNG for a ".png" file, JPEG otherwise.
     */
    fun save(bitmap: Bitmap, file: File, quality: Int) {
        val format = if (file.extension.equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { bitmap.compress(format, quality, it) }
    }
}
