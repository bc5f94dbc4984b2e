/*
 * Contract for objects whose state can be cleared by reset.
 */
package io.minovo.mobile.api2.util

interface Resettable {
    fun reset()
}
