package com.syvinor.shake.internal

/**
 * One persisted value; [get] gives null when nothing is stored.
 */
interface Storage<T> {
    fun get(): T?

    fun save(value: T)

    fun clear()
}
