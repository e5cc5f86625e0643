/*
 * Loads image URLs into views with Glide, either crossfaded with a placeholder or cropped to a
 * circle, caching the fetched source data on disk. Both methods share one flag, and loading is on
 * unless no-photo mode is set and the device is off Wi-Fi. Each method clears any earlier request
 * on the view before starting a new one.
 */
package com.aldeto.app.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.aldeto.app.App
import com.aldeto.app.R

@Suppress("DEPRECATION")
object ImageLoader {

    //是否允许加载图像
    private val isLoadImage = !SettingUtil.getIsNoPhotoMode() || NetWorkUtil.isWifi(App.context)

    fun load(context: Context?, url: String?, iv: ImageView?) {
        if (!isLoadImage || iv == null) {
            return
        }
        Glide.with(context!!).clear(iv)
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.bg_placeholder)
        Glide.with(context).load(url).transition(DrawableTransitionOptions().crossFade()).apply(options).into(iv)
    }

    fun loadCircle(context: Context?, url: String?, iv: ImageView?) {
        if (!isLoadImage || iv == null) {
            return
        }
        Glide.with(context!!).clear(iv)
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(CircleCrop())
        Glide.with(context).load(url).transition(DrawableTransitionOptions().crossFade()).apply(options).into(iv)
    }

}
