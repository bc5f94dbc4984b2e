/*
 * Identifies a list item by a string id and a sort order, both with defaults when omitted.
 */
package com.syvinor.shake.internal

internal open class ItemKey(val id: String = "", val sortOrder: Int = -1)
