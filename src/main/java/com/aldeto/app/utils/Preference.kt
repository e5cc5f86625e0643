package com.aldeto.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.aldeto.app.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate stored under name in the app's one preference file; default is returned while
 * nothing is saved (Boolean values, as its callers use).
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /**
         * BaseActivity and BaseFragment open the same file by this name, so keys written there can
         * be read here.
         */
        const val PREFS_NAME = "aldeto_prefs"
    }

    /**
     * Lazy, so App.context is first read when a value is used, not when the delegate is created.
     */
    private val prefs: SharedPreferences by lazy {
        App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Only Boolean is supported; any other default type throws on the first read, not at
        // construction.
        val value: Any? = when (default) {
            is Boolean -> prefs.getBoolean(name, default)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // Writes follow the same rule: a value that is not Boolean throws before anything is
        // stored.
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // apply() updates the in-memory value at once and writes to disk in the background.
        editor.apply()
    }
}
