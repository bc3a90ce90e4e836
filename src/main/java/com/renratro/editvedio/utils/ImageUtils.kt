/*
 * Snapshots a view into a bitmap and writes bitmaps as PNG files with time-based names.
 */
package com.renratro.editvedio.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

object ImageUtils {

    /**
     * Draws the view, as it is laid out, into a new bitmap.
     */
    fun getBitmapFromView(view: View): Bitmap {
        // The view must be laid out, because a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Saves the bitmap as a PNG file in dir and returns its path.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, dir: String): String {
        val file = File(dir, "image_" + NameUtils.createFileName() + ".png")
        // PNG is lossless, so 100 has no effect. use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
