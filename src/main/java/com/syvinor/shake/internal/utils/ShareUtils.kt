/*
 * Opens the system share chooser for a file, exposing it through a ShakeFileProvider content Uri
 * and granting the receiving app read access.
 */
package com.syvinor.shake.internal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.syvinor.shake.R
import java.io.File

internal object ShareUtils {

    fun shareFile(context: Context, file: File) {
        try {
            val uri = ShakeFileProvider.getUriForFile(context, file)

            val intent = Intent(Intent.ACTION_SEND)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)

            intent.setDataAndType(uri, "text/plain")
            // If no app can take the share, the ActivityNotFoundException is caught and nothing is
            // shown.
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.shake_sdk_activity_history_toolbar_share)
                )
            )
        } catch (ex: ActivityNotFoundException) {
        }
    }
}
