/*
 * Immutable value holding an integer id, text and an integer icon, compared by value.
 */
package com.syvinor.shake.internal

internal data class ListDialogItem(val id: Int, val text: String, val icon: Int)
