package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import android.net.Uri

/**
 * The launcher's preview channels of this app, one a home-screen row, through the platform
 * TvContract (API 26 and up; the callers check the version). A channel's internal provider id is
 * its row type id.
 */
class ChannelHelper(val context: Context) {

    class HomeChannel(val id: Long, val internalProviderId: String?)

    val allChannels: List<HomeChannel>
        get() {
            val channels = mutableListOf<HomeChannel>()
            context.contentResolver.query(
                TvContract.Channels.CONTENT_URI,
                arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID),
                null, null, null,
            )?.use { cursor ->
                while (cursor.moveToNext()) channels.add(HomeChannel(cursor.getLong(0), cursor.getString(1)))
            }
            return channels
        }

    fun createHomeScreenChannel(context: Context, name: String, id: String, isDefault: Boolean): Long {
        val values = ContentValues().apply {
            put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
            put(TvContract.Channels.COLUMN_DISPLAY_NAME, name)
            put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, id)
            put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, buildIntentUri(null))
        }
        val channelId = ContentUris.parseId(context.contentResolver.insert(TvContract.Channels.CONTENT_URI, values)!!)
        // Only the default row is asked to show without the user adding it.
        if (isDefault) TvContract.requestChannelBrowsable(context, channelId)
        return channelId
    }

    /** Replaces the channel's programs with the row's items. */
    fun addProgramsToChannel(data: List<Any>, channelId: Long, type: HoweRowType) {
        context.contentResolver.delete(TvContract.buildPreviewProgramsUriForChannel(channelId), null, null)
        data.filterIsInstance<HomeRowItem>().forEachIndexed { index, item ->
            val values = ContentValues().apply {
                put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId)
                put(TvContract.PreviewPrograms.COLUMN_TYPE, if (type is RecentlyUpdatedTvShows) TvContract.PreviewPrograms.TYPE_TV_SERIES else TvContract.PreviewPrograms.TYPE_MOVIE)
                put(TvContract.PreviewPrograms.COLUMN_TITLE, item.title)
                put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, item.description)
                put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, item.posterUrl)
                put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, buildIntentUri(item.intentUri))
                put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, item.id.toString())
                put(TvContract.PreviewPrograms.COLUMN_WEIGHT, data.size - index)
            }
            context.contentResolver.insert(TvContract.PreviewPrograms.CONTENT_URI, values)
        }
    }

    /** Removes the programs of the channels whose internal provider id is one of ids. */
    fun clearChannelContentById(ids: List<String>) {
        allChannels.filter { it.internalProviderId in ids }.forEach {
            context.contentResolver.delete(TvContract.buildPreviewProgramsUriForChannel(it.id), null, null)
        }
    }

    /** The app's launch intent carrying the deep link path as its data, as an intent URI. */
    fun buildIntentUri(deepLinkPath: String?): String {
        val intent = context.packageManager.getLeanbackLaunchIntentForPackage(context.packageName)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        if (deepLinkPath != null) intent.data = Uri.parse(deepLinkPath)
        return intent.toUri(Intent.URI_INTENT_SCHEME)
    }
}
