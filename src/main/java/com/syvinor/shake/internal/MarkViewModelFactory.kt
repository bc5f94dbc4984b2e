/*
 * A factory that builds a MarkViewModel for the given application and throws
 * IllegalArgumentException for any other class.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class MarkViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is also true for ViewModel itself, or for any other supertype of MarkViewModel.
        if (modelClass.isAssignableFrom(MarkViewModel::class.java)) {
            return MarkViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
