/*
 * Updates the watch-next row after playback, asynchronously on the manager's scope. An ended item
 * is deleted by a URI built from its mediaAnalyticId, under the watchNextHelper lock that
 * clearRows also uses. Otherwise the item is wrapped with its playback condition and sent to
 * WatchNextHelper according to its media statistics type.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.ContentUris
import android.net.Uri

import androidx.tvprovider.media.tv.TvContractCompat

import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper

import kotlinx.coroutines.launch

fun GoogleTvManager.updateWatchedData(
    lastPlayingObject: TordanorMediaObject,
    data: MediaDataCondition,
    isEnded: Boolean,
) {
    scope.launch {
        if (isEnded) {
            SPlog.d("WATCH_NEXT_LOG", "ITEM ${lastPlayingObject.contentTitle} IS ENDED AND WILL BE REMOVED FROM PLAY NEXT ROW")
            synchronized(watchNextHelper) {
                try {
                    // The program row id is mediaAnalyticId; for example, id 42 gives the
                    // WatchNextPrograms content URI with /42 appended.
                    val watchNextUri: Uri =
                        ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, lastPlayingObject.mediaAnalyticId.toLong())
                    watchNextHelper.context.contentResolver.delete(watchNextUri, null, null)
                } catch (e: Exception) {
                    SPlog.d("WATCH_NEXT_LOG", "Deleting items error $e")
                }
            }
        } else {
            // An id of -1 stops here, so nothing is inserted or updated for that object.
            if (lastPlayingObject.mediaAnalyticId == -1) return@launch
            val watchNextData = WatchNextHelper.WatchNextData(
                lastPlayingObject,
                data,
            )
            // TV and CATCHUP insert or update with canDelete set to true, VOD and TvSHOW both go
            // through handleWatchNextForVod, and RADIO and LIVE_EVENT leave the row untouched.
            when (lastPlayingObject.mediaStatisticsType) {
                MediaStatisticsType.TV -> {
                    watchNextHelper.insertOrUpdateVideoToWatchNext(
                        canDelete = true,
                        watchNextData,
                    )
                }

                MediaStatisticsType.VOD -> {
                    watchNextHelper.handleWatchNextForVod(watchNextData)
                }

                MediaStatisticsType.TvSHOW -> {
                    watchNextHelper.handleWatchNextForVod(watchNextData)
                }

                MediaStatisticsType.RADIO -> {
                }

                MediaStatisticsType.LIVE_EVENT -> {
                }

                MediaStatisticsType.CATCHUP -> {
                    watchNextHelper.insertOrUpdateVideoToWatchNext(
                        canDelete = true,
                        watchNextData,
                    )
                }
            }
        }
    }
}
