package com.syvinor.shake.internal.helpers

import java.io.File

/**
 * Writes a log text to a file as UTF-8, replacing what the file held.
 */
internal class LogFileWriter {
    fun write(text: String, file: File) {
        file.writeText(text, Charsets.UTF_8)
    }
}
