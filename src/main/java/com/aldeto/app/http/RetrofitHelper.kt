/*
 * Lazily builds one shared Retrofit client and the ApiService implementation made from it. The
 * first call to getRetrofit builds an OkHttp client with a 50 MB disk cache and 60-second
 * timeouts, then adds Moshi conversion and RxJava2 call adaptation. Later calls return that same
 * instance. The service property calls getRetrofit on its first access, and building the client
 * reads App.context, so that context must be ready first.
 */
package com.aldeto.app.http

import com.aldeto.app.App
import com.aldeto.app.http.api.ApiService
import com.aldeto.app.http.interceptor.CacheInterceptor
import com.aldeto.app.http.interceptor.HeaderInterceptor
import com.aldeto.app.http.interceptor.SaveCookieInterceptor
import com.aldeto.app.http.log.MyLogger
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * 网络请求封装
 */
object RetrofitHelper {
    private var retrofit: Retrofit? = null

    /**
     * Double-checked locking: the outer check skips the lock once the instance is built, and the
     * inner check stops a second thread that also saw null from building it again.
     */
    fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(System.getProperty("quiz.api.url", "https://quiz-api.example/"))
                        .client(getOkHttpClient())
                        .addConverterFactory(MoshiConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }
        return retrofit
    }

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()

        //Log拦截器
        val loggingInterceptor = HttpLoggingInterceptor(MyLogger())
        // Level NONE makes the logging interceptor output nothing, even though it stays in the
        // chain.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        val cacheFile = File(App.context.cacheDir, "cache")
        val cache = Cache(cacheFile, (50 * 1024 * 1024).toLong())

        // The interceptors run in the order they are added: logging, then header, then cookie
        // saving, then caching.
        builder.addInterceptor(loggingInterceptor)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .cache(cache)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        return builder.build()
    }

    val service:ApiService by lazy {
        getRetrofit()!!.create(ApiService::class.java)
    }
}
