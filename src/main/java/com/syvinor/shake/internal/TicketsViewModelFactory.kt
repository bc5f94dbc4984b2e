/*
 * Lets ViewModelProvider build TicketsViewModel with constructor arguments it cannot supply
 * itself. A request matches when the class asked for is TicketsViewModel or a supertype of it, and
 * any other class throws IllegalArgumentException. That check is what lets the unchecked cast
 * hold.
 */
package com.syvinor.shake.internal

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.util.ArrayList

internal class TicketsViewModelFactory(
    private val application: Application,
    private val mode: Int,
    private val data: ArrayList<TextResource>,
    private val viewTypeProvider: LogFileExporter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TicketsViewModel::class.java)) {
            return TicketsViewModel(
                application,
                mode,
                data,
                viewTypeProvider,
                hasUnreadTicketsUseCase
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
