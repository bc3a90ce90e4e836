/*
 * Makes timestamp file names and deletes files. Two names made in the same millisecond are equal.
 */
package com.renratro.editvedio.utils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object NameUtils {

    /**
     * A new file name from the current time, without extension.
     */
    fun createFileName(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    fun deleteFile(path: String) = File(path).delete()
}
