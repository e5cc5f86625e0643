/*
 * Sets up process-wide state when the application starts. onCreate stores the application and its
 * context in companion fields, installs LeakCanary, clears the login strings and configures
 * Logger. It then initializes the ad holder, display manager, screen-size adaptation, WeChat API
 * and Umeng analytics, in that order. Other code reads this state through the companion, so the
 * state is valid only after onCreate has run. An activity-lifecycle callback logs when activities
 * are created, started and destroyed.
 */
package com.aldeto.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.aldeto.app.constant.Constant
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.aldeto.app.utils.DisplayManager
import com.aldeto.app.utils.TTAdManagerHolder
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

class App : MultiDexApplication() {
    /**
     * Set in onCreate and null until then, which is what getRefWatcher returns if it is called
     * earlier.
     */
    private var refWatcher: RefWatcher? = null

    companion object {
        /**
         * The JvmName rename keeps the generated property getter from clashing with the explicit
         * getContext() below; reading the property before onCreate assigns it throws
         * IllegalStateException from the notNull delegate.
         */
        @get:JvmName("contextValue")
        var context: Context by Delegates.notNull()
            private set
        fun getContext(): Context = context
        lateinit var instance: Application
        lateinit var mWxApi: IWXAPI
        private val TAG = "App"
        /**
         * Both tokens are assigned in onCreate, so later reads of these lateinit fields do not
         * throw.
         */
        lateinit var openId:String
        lateinit var access_token: String
        var type = 0
        var show=false

        /**
         * Casts the given context's application context to App, so a different application class
         * raises ClassCastException.
         */
        fun getRefWatcher(context: Context): RefWatcher? {
            //获取application对象
            val application = context.applicationContext as App
            //返回我们在Application中创建的RefWatcher对象
            return application.refWatcher
        }
    }

    /**
     * 获取设备信息
     *
     * @Deviceid: imei码
     * @mac： mac地址
     */
    fun getTestDeviceInfo(context: Context?): Array<String?> {
        // Slot 0 holds the device id and slot 1 the MAC address. With a null context both stay
        // null, and the empty catch means a failure on the second call leaves slot 0 filled and
        // slot 1 null.
        val deviceInfo = arrayOfNulls<String>(2)
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
            }
        } catch (e: Exception) {
        }

        return deviceInfo
    }

    /**
     * Registered in onCreate; only creation, start and destruction are logged under the App tag,
     * and the other callbacks do nothing.
     */
    private val mActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: ${activity.componentName.className}")
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: ${activity.componentName.className}")
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: ${activity.componentName.className}")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // instance and context are set first because DisplayManager.init and registerToWX below
        // read instance.
        instance=this
        context=applicationContext
        refWatcher = setupLeakCanary()
        openId=""
        access_token=""
        initConfig()

        TTAdManagerHolder.init(this)
        DisplayManager.init(instance)
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        AutoSizeConfig.getInstance().setCustomFragment(true)
        AutoSize.initCompatMultiProcess(this)

        MultiDex.install(this)
        registerToWX()
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","90001",1,"")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
    }

    /**
     * Needs instance to be set already; mWxApi is lateinit, so any read before onCreate reaches
     * this call throws.
     */
    private fun registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(
            instance,
            Constant.WX_APP_ID,
            false
        )
        mWxApi.registerApp(Constant.WX_APP_ID)
    }

    private fun initConfig() {
        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(0)
            .methodOffset(7)
            .tag("landlord  game").build() //全局TAG
        // isLoggable returns false for every priority, so nothing sent to Logger through this
        // adapter reaches logcat.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false //不输出日志
            }
        })
    }

    private fun setupLeakCanary(): RefWatcher {
        // In LeakCanary's heap-analysis process the disabled watcher is returned and nothing is
        // installed; every other process gets the watcher that install creates.
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

}
