package com.aldeto.app.utils

import android.content.Context
import android.provider.Settings
import com.aldeto.app.App

object UUID {

    /**
     * A random id made on first use and kept in the app prefs for the life of the install.
     */
    fun getUUID(): String {
        val prefs = App.context.getSharedPreferences(Preference.PREFS_NAME, Context.MODE_PRIVATE)
        // An empty stored value counts as never set, so a new id is made and saved.
        var uuid = prefs.getString("uuid", "").orEmpty()
        if (uuid.isEmpty()) {
            uuid = java.util.UUID.randomUUID().toString()
            prefs.edit().putString("uuid", uuid).apply()
        }
        return uuid
    }

    /**
     * Empty string when the system gives no id.
     */
    fun getAndroidID(): String {
        return Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
