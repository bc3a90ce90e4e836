/*
 * Shows sixteen fixed colours as swatches. Hex literals above the Int range are Long in Kotlin, so
 * toInt keeps their ARGB bits as colour ints.
 */
package com.renratro.editvedio.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratro.editvedio.R

/**
 * The text colours offered on the edit screen.
 */
class ColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_color, mutableListOf(
        Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.CYAN,
        Color.MAGENTA, 0xFFFF9800.toInt(), 0xFF795548.toInt(), 0xFF6330EA.toInt(), 0xFFDA44B9.toInt(),
        0xFF009688.toInt(), 0xFF3F51B5.toInt(), 0xFFFFC0CB.toInt()
    )
) {

    /**
     * True for 0 to 15 and false for -1 or anything past the end, so a position can be checked
     * before data is read.
     */
    fun isValidPosition(position: Int) = position in data.indices

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.v_color, item)
    }
}
