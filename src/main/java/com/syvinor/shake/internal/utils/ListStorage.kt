/*
 * Stores lists as JSON strings in the "SHAKE_PREFS_NAME" shared preferences, one entry per key,
 * and reads them back as copy-on-write lists that are safe to iterate while others modify them.
 * saveList and loadList need the same key, and loadList needs the element class, to restore the
 * items as that type. Failures in either direction are swallowed.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

internal object ListStorage {

    @JvmStatic
    fun <T> saveList(context: Context, list: List<T>?, key: String?) {
        try {
            val listJsonString = Gson().toJson(list)

            val sharedPreferences =
                context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(key, listJsonString).apply()
        } catch (ex: Exception) {
        }
    }

    @JvmStatic
    fun <T> loadList(
        context: Context,
        key: String?,
        classJava: Class<T>?
    ): CopyOnWriteArrayList<T> {
        val list: ArrayList<T> = try {
            val sharedPreferences =
                context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
            val listJsonString = sharedPreferences.getString(key, "")
            val type = TypeToken.getParameterized(ArrayList::class.java, classJava).type
            // Any failure to read or parse the stored JSON gives an empty list instead of an
            // exception.
            Gson().fromJson(listJsonString, type)
        } catch (ex: Exception) {
            ArrayList<T>()
        }
        return CopyOnWriteArrayList<T>(list)
    }
}
