package com.aldeto.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * Image loading for the picture selector, done with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {

        @JvmStatic
        fun createGlideEngine(): GlideEngine {
            return GlideEngine()
        }
    }
}
