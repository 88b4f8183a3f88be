/*
 * Converts JSON arrays from search responses into domain data: autocomplete strings, hint items
 * sorted by order, and one page of mixed results. Each function wraps every element in
 * runCatching, so an element that fails to parse is dropped and the rest still come through.
 * transformToSearchContent reads each object's contentType to pick a response class, runs that
 * class's transform, and wraps all surviving results in a single Content page.
 */
package com.tordanor.android.data_net.ai_search

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.data_net.vods.transformToTvShow

/**
 * Field in each result object whose string value chooses the response class used to parse it.
 */
private const val contentType = "contentType";

/**
 * Only these four contentType values are converted; an object with any other value is dropped.
 */
private sealed class ContentType(val type: String) {

    data object TvChannel: ContentType("TV_CHANNEL")
    data object LiveEvent: ContentType("LIVE_EVENT")
    data object TvShow: ContentType("TV_SHOW")
    data object Vod: ContentType("VOD")
}

/**
 * Returns an empty list for a null or empty array; elements whose asString throws, such as
 * objects, are skipped.
 */
fun transformToAutocompleteData(array: JsonArray?): List<String> {
    return array?.takeIf { !it.isEmpty }
        ?.asSequence()
        ?.map {
            kotlin.runCatching {
                it.asString
            }.getOrNull()
        }
        ?.filterNotNull()
        ?.toList()
        ?: emptyList()
}
/**
 * Unlike the autocomplete version, this returns null rather than an empty list for a null or empty
 * array. sortedBy is stable, so hints with equal sortOrder keep their array order.
 */
fun transformToHintsData(array: JsonArray?): List<SearchHintItemData>? {
    return array?.takeIf { !it.isEmpty }
        ?.asSequence()
        ?.map {
            kotlin.runCatching {
                Gson().fromJson(it.asJsonObject, SearchHintItemData::class.java)
            }.getOrNull()
        }
        ?.filterNotNull()
        ?.toList()
        ?.sortedBy { it.sortOrder }
}

/**
 * Null or empty input gives the default Content(). A non-empty array in which every element fails
 * gives a Content with zero items instead.
 */
fun transformToSearchContent(array: JsonArray?): Content<BaseNameEntity> {
    return array?.takeIf { !it.isEmpty }
        ?.asSequence()
        ?.mapNotNull { kotlin.runCatching { it.asJsonObject }.getOrNull() }
        ?.map {
            // A missing field or a non-string value gives null, which falls through to the else
            // branch and drops the item.
            val typeValue = kotlin.runCatching { it.get(contentType)?.asString }.getOrNull()
            kotlin.runCatching {
                when (typeValue) {
                    ContentType.TvShow.type -> {
                        Gson().fromJson(it, TvShowItemResponse::class.java).transformToTvShow()
                    }
                    ContentType.Vod.type -> {
                        Gson().fromJson(it, MovieContentItemResponse::class.java).transformToMovie()
                    }
                    ContentType.LiveEvent.type -> {
                        Gson().fromJson(it, LiveEventResponse::class.java).transform()
                    }
                    ContentType.TvChannel.type -> {
                        transformToChannelItem(Gson().fromJson(it, TvChannelsResponse::class.java).transform())
                    }
                    else -> { null }
                }
            }.getOrNull()
        }
        ?.filterNotNull()
        ?.toList()
        ?.let {
            // single page holding every result
            Content(
                0,
                it.size,
                true,
                1,
                true,
                it,
                it.size,
                it.size,
                null,
            )
        } ?: Content()
}

/**
 * Wraps a channel with no catchup item, so channels can sit in the same result list as the other
 * content types.
 */
private fun transformToChannelItem(channel: BaseChannel) = ChannelItem(channel = channel, catchupItem = null)
