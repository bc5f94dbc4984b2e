/*
 * Abstract base fragment that takes its host activity as a HomeNavigator once the view exists,
 * then forwards onShown and onHidden to it as fragmentShown and fragmentHidden.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.syvinor.shake.internal.HomeNavigator

internal abstract class LoggerFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    // Host activity, if it implements HomeNavigator
    private var listener: HomeNavigator? = null

    val listenerOpt: HomeNavigator?
        get() = listener

    fun onShown() {
        listener?.fragmentShown()
    }

    fun onHidden() {
        listener?.fragmentHidden()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A safe cast gives null when the host does not implement HomeNavigator. onShown and
        // onHidden then do nothing, as they also do before the first view is created.
        listener = activity as? HomeNavigator
        super.onViewCreated(view, savedInstanceState)
    }

}
