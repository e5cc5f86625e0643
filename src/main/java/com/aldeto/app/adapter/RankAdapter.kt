/*
 * Binds a RankItem to a leaderboard row. The row shows the nickname, two counts with unit suffixes
 * and a circular avatar, and then a rank display is chosen. Ranks 1 to 3 show a medal image and a
 * tinted nickname. Every other rank shows its number as text with a plain nickname colour.
 */
package com.aldeto.app.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.model.bean.RankItem
import com.aldeto.app.utils.ImageLoader

class RankAdapter(private val context: Context,data:List<RankItem>) :
    BaseQuickAdapter<RankItem, BaseViewHolder>(R.layout.rank_item,data)
{
    override fun convert(helper: BaseViewHolder?, item: RankItem?) {

        if(helper == null  || item == null)return
        // Counts are shown with a question suffix and a voucher suffix, so a totalNum of 12
        // appears as 12题.
        helper.setText(R.id.tv_nick,item.realName)
            .setText(R.id.answer_correct_num,item.totalNum.toString()+"题")
            .setText(R.id.answer_prize_num,item.drawNum.toString()+"券")

        ImageLoader.loadCircle(context,item.userLogo,helper.getView<ImageView>(R.id.iv_avatar))

        // Every branch sets the visibility of both the medal icon and the rank text, because rows
        // are recycled and would otherwise keep the previous item's state.
        when(item.rank)
        {
            1-> {
                helper.setVisible(R.id.iv_good_rank_icon,true)
                helper.setVisible(R.id.tv_rank,false)
                helper.setImageResource(R.id.iv_good_rank_icon,R.mipmap.rank_one_avatar)
                helper.setTextColor(R.id.tv_nick,App.context.resources.getColor(R.color.rank_one_nick_color))
            }
            2-> {
                helper.setVisible(R.id.iv_good_rank_icon,true)
                helper.setVisible(R.id.tv_rank,false)
                helper.setImageResource(R.id.iv_good_rank_icon,R.mipmap.rank_two_avatar)
                helper.setTextColor(R.id.tv_nick,App.context.resources.getColor(R.color.rank_two_nick_color))
            }
            3-> {
                helper.setVisible(R.id.iv_good_rank_icon,true)
                helper.setVisible(R.id.tv_rank,false)
                helper.setImageResource(R.id.iv_good_rank_icon,R.mipmap.rank_three_avatar)
                helper.setTextColor(R.id.tv_nick,App.context.resources.getColor(R.color.rank_three_nick_color))
            }
            else-> {
                // For example, rank 5 hides the medal, shows tv_rank with the text 5 and colours
                // the nickname black3; zero and negative ranks also land here.
                helper.setVisible(R.id.iv_good_rank_icon,false)
                helper.setVisible(R.id.tv_rank,true)
                helper.setText(R.id.tv_rank,item.rank.toString())
                helper.setTextColor(R.id.tv_nick,App.context.resources.getColor(R.color.black3))
            }
        }
    }
}
