/*
 * Lists font names, each previewed in its own typeface, and gives the Typeface for a picked
 * position.
 */
package com.renratro.editvedio.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratro.editvedio.R

/**
 * Lists the default typeface (position 0) and the asset fonts, each shown in its own typeface.
 */
class TypefaceAdapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_typeface, list) {

    fun isValidPosition(position: Int) = position in data.indices

    fun getTypeface(position: Int): Typeface =
        if (position == 0) Typeface.DEFAULT else Typeface.createFromAsset(context.assets, data[position])

    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.getView<TextView>(R.id.tv_typeface)
        // Shows the bare file name, so "fonts/Some Font.ttf" becomes "Some Font".
        textView.text = item.substringAfterLast('/').substringBeforeLast('.')
        // indexOf returns the first match, so a repeated entry is drawn in the typeface of its
        // first copy. Position 0 gets Typeface.DEFAULT whatever its text.
        textView.typeface = getTypeface(data.indexOf(item))
    }
}
