/*
 * Lists the sticker drawable ids in an item layout the caller picks, with each id set as the image
 * of iv_sticker.
 */
package com.renratro.editvedio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratro.editvedio.R
import com.renratro.editvedio.utils.ThisUtils

class StickerAdapter(layoutResId: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, ThisUtils.getStickerBig().toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_sticker, item)
    }
}
