package io.minovo.mobile.api2.util

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(val manager: ResettableLazyManager, val init: () -> PROPTYPE): Resettable {
    @Volatile
    private var lazyValue = createLazy()

    override fun reset() {
        // Creating a new lazy instead of clearing the existing one to prevent the reset from
        // blocking if the old lazy is being calculated.
        lazyValue = createLazy()
    }

    private fun createLazy() = lazy {
        // Registers only when the value is first computed, so unread delegates are never tracked;
        // after a reset it registers again on the next read.
        manager.register(this)
        init()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE {
        return lazyValue.getValue(thisRef, property)
    }
}
