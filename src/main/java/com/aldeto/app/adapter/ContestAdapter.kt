/*
 * Binds each Game to a contest list row. The start time and money text are always set, and a click
 * listener is attached to the game-type area. That area's background, text colour and label are
 * then chosen from the game's type.
 */
package com.aldeto.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.model.bean.Game

class ContestAdapter(data: List<Game>) :
    BaseQuickAdapter<Game,BaseViewHolder>(R.layout.contest_list_item,data) {

    override fun convert(helper: BaseViewHolder?, item: Game?)
    {
        if(helper == null  || item == null)return
        helper.setText(R.id.tv_start_time,item.beginTime)
            .setText(R.id.tv_rmb,item.money.toString())
            .addOnClickListener(R.id.layout_game_type)
        // Type 0 shows the reservation label, 1 the enter label in white text, and 2 the ended
        // label; any other value sets none of the three, so a recycled row keeps its last styling.
        when(item.type)
        {
            0 -> {
                helper.setBackgroundRes(R.id.layout_game_type,R.drawable.contest_bg_no_start)
                helper.setTextColor(R.id.tv_game_type,App.instance.resources.getColor(R.color.contest_money_color))
                helper.setText(R.id.tv_game_type,App.instance.resources.getString(R.string.reservation))
            }
            1 -> {
                helper.setBackgroundRes(R.id.layout_game_type,R.drawable.contest_bg_ing)
                helper.setTextColor(R.id.tv_game_type,App.instance.resources.getColor(R.color.white))
                helper.setText(R.id.tv_game_type,App.instance.resources.getString(R.string.enter_tv))
            }
            2 -> {
                helper.setBackgroundRes(R.id.layout_game_type,R.drawable.contest_bg_end)
                helper.setTextColor(R.id.tv_game_type,App.instance.resources.getColor(R.color.contest_money_color))
                helper.setText(R.id.tv_game_type,App.instance.resources.getString(R.string.end_tv))
            }
        }
    }
}
