/*
 * Keeps the launcher's Watch Next row in step with playback. handleWatchNextForVod drops items
 * that have no progress. insertOrUpdateVideoToWatchNext either deletes a finished item or writes
 * its details, updating the program with that id and inserting it when no row was updated. The
 * media statistics type picks both the program type and the deep link type, and each program's
 * intent opens the app at that deep link.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv.play_next

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.tv.TvContract

import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.google_tv.ChannelHelper
import com.tordanor.android.base_ui.compose.stb.google_tv.buildContentDeeplink

/**
 * The launcher's Watch Next row. A program's row id is the media object's mediaAnalyticId, so
 * updateWatchedData can delete it by that id.
 */
class WatchNextHelper(val context: Context, val channelHelper: ChannelHelper) {

    /**
     * Equality and hashing defer to the equals of both wrapped objects.
     */
    data class WatchNextData(val mediaObject: TordanorMediaObject, val data: MediaDataCondition)

    /** Writes the item's playback position; an item played to its end is removed when canDelete. */
    fun insertOrUpdateVideoToWatchNext(canDelete: Boolean, watchNextData: WatchNextData) {
        val mediaObject = watchNextData.mediaObject
        /**
         * The URI uses mediaAnalyticId as the row _ID, the same value the insert below sets, so
         * update and delete find the same program.
         */
        val uri = ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, mediaObject.mediaAnalyticId.toLong())
        /**
         * Locking on the helper keeps the update-then-insert pair together for calls on one
         * instance, so two threads cannot both see zero updated rows and insert twice.
         */
        synchronized(this) {
            if (canDelete && watchNextData.data.isEndOfTheMovieContent) {
                context.contentResolver.delete(uri, null, null)
                return
            }
            val values = ContentValues().apply {
                put(TvContract.WatchNextPrograms.COLUMN_TYPE, programType(mediaObject.mediaStatisticsType))
                put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                put(TvContract.WatchNextPrograms.COLUMN_TITLE, mediaObject.contentTitle)
                put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, mediaObject.contentDescription)
                // An empty landscape poster falls back to posterUrl.
                put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, mediaObject.posterLandscapeUrl.ifEmpty { mediaObject.posterUrl })
                // toInt wraps positions and durations above Int.MAX_VALUE milliseconds, about 24.8
                // days.
                put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, watchNextData.data.currentPosition.toInt())
                put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, watchNextData.data.duration.toInt())
                put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis())
                put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, mediaObject.mediaAnalyticId.toString())
                put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, channelHelper.buildIntentUri(buildContentDeeplink(deepContentType(mediaObject.mediaStatisticsType), mediaObject.mediaAnalyticId)))
            }
            // update returns the number of rows changed; 0 means no program with this id exists
            // yet.
            if (context.contentResolver.update(uri, values, null, null) == 0) {
                values.put(TvContract.WatchNextPrograms._ID, mediaObject.mediaAnalyticId.toLong())
                context.contentResolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values)
            }
        }
    }

    /** Movies and episodes enter the row once something of them has been watched. */
    fun handleWatchNextForVod(watchNextData: WatchNextData) {
        // A position of zero or less on content that has not ended means nothing was watched, so
        // no row is written. Ended content passes this check and is deleted, since canDelete is
        // true.
        if (watchNextData.data.currentPosition <= 0L && !watchNextData.data.isEndOfTheMovieContent) return
        insertOrUpdateVideoToWatchNext(canDelete = true, watchNextData)
    }

    /**
     * Any type other than the four listed links as a channel.
     */
    private fun deepContentType(type: MediaStatisticsType): DeepContentType = when (type) {
        MediaStatisticsType.VOD -> DeepContentType.Movie
        MediaStatisticsType.TvSHOW -> DeepContentType.TvShow
        MediaStatisticsType.CATCHUP -> DeepContentType.CatchUp
        MediaStatisticsType.LIVE_EVENT -> DeepContentType.Event
        else -> DeepContentType.Channel
    }

    /**
     * Only VOD and TvSHOW get their own program types; every other type is written as a channel.
     */
    private fun programType(type: MediaStatisticsType): Int = when (type) {
        MediaStatisticsType.VOD -> TvContract.WatchNextPrograms.TYPE_MOVIE
        MediaStatisticsType.TvSHOW -> TvContract.WatchNextPrograms.TYPE_TV_EPISODE
        else -> TvContract.WatchNextPrograms.TYPE_CHANNEL
    }
}
