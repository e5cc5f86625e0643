/*
 * Singleton that reads the app's version name from PackageManager. It has a private constructor
 * and exposes one shared instance to Kotlin and, through @JvmField, as a static field to Java.
 */
package com.aldeto.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.io.File

class AppUtils private constructor() {

    private var apk: File? = null
        private set

    /**
     * 获取版本号
     */
    fun getLocalVersionName(ctx: Context): String {
        var localVersion = ""
        try {
            val packageInfo = ctx.applicationContext
                .packageManager
                .getPackageInfo(ctx.packageName, 0)
            // If the package lookup throws, the method returns the initial empty string.
            localVersion = packageInfo.versionName
            Log.d("TAG", "本软件的版本号。。$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return localVersion
    }

    companion object {

        @JvmField val instance = AppUtils()
        fun getInstance() = instance
    }
}
