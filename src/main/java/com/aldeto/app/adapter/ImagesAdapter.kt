/*
 * Binds each picked LocalMedia to an image cell, loads its picture and makes that picture
 * clickable.
 */
package com.aldeto.app.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.aldeto.app.R
import com.aldeto.app.utils.ImageLoader
import com.luck.picture.lib.entity.LocalMedia

class ImagesAdapter(private val context: Context,data:List<LocalMedia>) :BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.friend_item,data)
{

    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        if(helper==null || item == null)return
        helper.addOnClickListener(R.id.iv_picture)
        // Compressed media load from compressPath and all others from the original path, so the
        // smaller file is shown when one exists.
        if(item.isCompressed)
        {
            ImageLoader.load(context,item.compressPath,helper.getView(R.id.iv_picture))
        }
        else
            ImageLoader.load(context,item.path,helper.getView(R.id.iv_picture))
    }
}
