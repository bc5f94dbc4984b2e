package com.syvinor.shake.internal.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the SDK's exported files; its authority is the app id + ".shake.fileprovider" (see the
 * manifest).
 */
internal class ShakeFileProvider : FileProvider() {
    companion object {
        fun getUriForFile(context: Context, file: File): Uri =
            getUriForFile(context, context.packageName + ".shake.fileprovider", file)
    }
}
