/*
 * Formats playback times and opens a finished video in another app.
 */
package com.renratro.editvedio.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

object MediaUtils {

    /**
     * Milliseconds as mm:ss, for example 65000 gives 01:05.
     */
    fun updateTime2(millis: Long): String {
        val seconds = millis / 1000
        // Minutes are not capped at 59, so 3725000 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Opens the video file in a viewer through a content URI.
     */
    fun openResult(activity: Activity, path: String) {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // file, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }
}
