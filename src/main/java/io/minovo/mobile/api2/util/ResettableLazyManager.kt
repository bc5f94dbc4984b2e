package io.minovo.mobile.api2.util

import java.util.LinkedList

/**
 * Manager for resettable lazy delegates ([ResettableLazy]).
 */
class ResettableLazyManager {
    private val resettables = LinkedList<Resettable>()

    /**
     * Register a [managed] resettable lazy to be reset whenever [resetAll] is called.
     */
    internal fun register(managed: Resettable) {
        // Registration runs from whichever thread first reads a delegate, so list access is
        // locked.
        synchronized(resettables) {
            resettables.add(managed)
        }
    }

    /**
     * Reset all managed resettable lazys.
     */
    fun resetAll() {
        synchronized(resettables) {
            for (resettable in resettables) {
                resettable.reset()
            }
            // Cleared because each reset delegate registers again on its next read; keeping
            // entries would add duplicates each cycle.
            resettables.clear()
        }
    }
}

/**
 * Returns an instance of a [ResettableLazy] whose lifecycle is controlled by the given [manager].
 */
fun <PROPTYPE> createResettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE): ResettableLazy<PROPTYPE> {
    return ResettableLazy(manager, init)
}

/**
 * Returns an instance of [ResettableLazyManager] which can be used to control the lifecycle of
 * resettable lazys created with [createResettableLazy].
 */
fun createManager(): ResettableLazyManager {
    return ResettableLazyManager()
}
