package com.syvinor.shake.report

import androidx.annotation.Keep
import java.io.File
import java.io.Serializable

/**
 * Represents a file, a `handle` for file paths.
 */
@Keep
public class ShakeFile : Serializable {
    /**
     * Name of the file.
     */
    public val name: String

    /**
     * Path to the file.
     */
    public var file: File

    /**
     * Returns `true` if file is available on device, otherwise returns `false`.
     */
    fun exists(): Boolean = file.exists() && !file.isDirectory

    /**
     * Returns size of attachment in bytes.
     */
    fun size(): Long = file.length()

    /**
     * Creates file with given name and path.
     *
     * @param name Name of the file.
     * @param filePath Path to the file.
     */
    public constructor(name: String, filePath: String) {
        this.name = name
        // This only wraps the path and checks nothing on disk. A missing file shows up later as
        // exists() returning false and size() returning 0.
        file = File(filePath)
    }

    /**
     * Creates file with given name and file.
     *
     * @param name Name of the file.
     * @param file File.
     */
    public constructor(name: String, file: File) {
        this.name = name
        this.file = file
    }

    /**
     * Creates file with given path
     */
    public constructor(filePath: String) {
        val file = File(filePath)
        // The name comes from the file itself, so the path-only constructors give callers no way
        // to choose it.
        name = file.nameWithoutExtension
        this.file = file
    }

    /**
     * Creates file with given file
     */
    public constructor(file: File) {
        name = file.nameWithoutExtension
        this.file = file
    }
}
