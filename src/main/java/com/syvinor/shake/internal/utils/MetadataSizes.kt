package com.syvinor.shake.internal.utils

internal object MetadataSizes {
    /**
     * Size in bytes of the keys and values as UTF-8.
     */
    fun sizeOf(metadata: Map<String, String>): Long =
        metadata.entries.sumOf { (it.key.toByteArray().size + it.value.toByteArray().size).toLong() }
}
