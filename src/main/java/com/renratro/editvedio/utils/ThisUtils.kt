/*
 * Holds the sticker drawable ids in the order StickerAdapter shows them.
 */
package com.renratro.editvedio.utils

import com.renratro.editvedio.R

object ThisUtils {

    /**
     * The picture stickers offered on the edit screen.
     */
    fun getStickerBig() = listOf(R.mipmap.sticker_1, R.mipmap.sticker_2, R.mipmap.sticker_3, R.mipmap.sticker_4)
}
