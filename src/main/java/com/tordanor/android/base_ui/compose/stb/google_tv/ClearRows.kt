/*
 * Deletes every watch-next and preview program through the content resolver on Android O and
 * later, ignoring any exception.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.media.tv.TvContract
import android.os.Build

internal suspend fun GoogleTvManager.clearRows() {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        // Holds the watchNextHelper lock, which updateWatchedData also takes when it deletes
        // watch-next items.
        synchronized(watchNextHelper) { context.contentResolver.delete(TvContract.WatchNextPrograms.CONTENT_URI, null, null) }
        context.contentResolver.delete(TvContract.PreviewPrograms.CONTENT_URI, null, null)
    } catch (e: Exception) {
    }
}
