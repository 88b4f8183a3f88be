/*
 * Converts network responses for TV channels, live events, bundles and playback URLs into domain
 * objects. The three list mappers follow one pattern. When single is true (and, for channels and
 * live events, top is false), the server's paging fields pass through. Otherwise the result is
 * packed as one complete page, optionally cut to ConfigValues.TOP_CONTENT_SIZE items. Item
 * conversion is delegated to the transform functions of the entity package, and the URL mappers
 * attach the caller's play index as id.
 */
@file:JvmName("MapperKt")

package com.tordanor.android.data_net.tv

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.LiveRewindOptionsResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform

/**
 * single keeps the server page as it is, but top forces the one-page form even when single is
 * true, so top takes precedence over single.
 */
internal fun ContentResponse<TvChannelsResponse>.transformToChannels(
    single: Boolean,
    top: Boolean = false
): Content<BaseChannel> {
    return if (single && !top) {
        Content(
            number = number,
            size = size,
            last = last,
            totalPages = totalPages,
            first = first,
            content = content?.map { it.transform() }.orEmpty(),
            totalElements = totalElements
        )
    } else {
        // Example: with TOP_CONTENT_SIZE of 10 and 25 channels in the response, take keeps the
        // first 10, and size and totalElements both become 10. A null content leaves both null and
        // gives an empty list.
        val channels = if (top) content?.take(ConfigValues.TOP_CONTENT_SIZE) else content

        // The page number is reset to 0 here, while the live event mapper below keeps the
        // response's number.
        Content(
            number = 0,
            size = channels?.size ?: null,
            last = true,
            totalPages = 1,
            first = true,
            content = channels?.map { it.transform() }.orEmpty(),
            totalElements = channels?.size ?: null
        )
    }
}

internal fun ContentResponse<LiveEventResponse>.transformToLiveEvents(
    single: Boolean,
    top: Boolean = false
): Content<LiveEvent> {
    return if (single && !top) {
        Content(
            number = number,
            size = size,
            last = last,
            totalPages = totalPages,
            first = first,
            content = content?.map { it.transform() }.orEmpty(),
            totalElements = totalElements
        )
    } else {
        val channels = if (top) content?.take(ConfigValues.TOP_CONTENT_SIZE) else content

        Content(
            number = number,
            size = channels?.size,
            last = true,
            totalPages = 1,
            first = true,
            content = channels?.map { it.transform() }.orEmpty(),
            totalElements = channels?.size ?: null
        )
    }
}

internal fun ContentResponse<BundleResponse>.transformToBundles(
    single: Boolean
): Content<BundleItem> {
    // Bundles have no top cut. In the single-page form totalElements is copied from the response's
    // size instead of counting the mapped list.
    return if (single) {
        Content(
            number = number,
            size = size,
            last = last,
            totalPages = totalPages,
            first = first,
            content = content?.map { it.transform() }.orEmpty(),
            totalElements = totalElements
        )
    } else {
        Content(
            number = number,
            size = size,
            last = true,
            totalPages = 1,
            first = true,
            content = content?.map { it.transform() }.orEmpty(),
            totalElements = size
        )
    }
}

/**
 * playIndex becomes the URL's id so the caller can match the result to the item it asked to play.
 * The DRM data is logged and passed through unchanged.
 */
internal fun UrlResponse.transformToTVUrl(playIndex: Int): TVUrl {
    SPlog.d("DRM", " UrlResponse drm=$drm drm.la ${drm?.la} ")
    return TVUrl(
        playbackUrl = playbackUrl,
        id = playIndex,
        drm = drm,
        liveRewindOptions = liveRewindOptions?.transformToLiveRewindOptions()
    )
}

/**
 * Same mapping as the TV form, but without live rewind options.
 */
internal fun UrlResponse.transformToCatchUpUrl(playIndex: Int) = CatchUpUrl(
    playbackUrl = playbackUrl,
    id = playIndex,
    drm = drm
)

internal fun LiveRewindOptionsResponse.transformToLiveRewindOptions() : LiveRewindOptions {
    // Each true flag adds one rewind type, and each type appears at most once. With all three
    // flags false the set is empty.
    val rewindTypes = mutableSetOf<RewindType>().apply {
        if (dvr)
            add(RewindType.DVR)
        if (timeshift)
            add(RewindType.TIMESHIFT)
        if (rewind)
            add(RewindType.REWIND)
    }
    return LiveRewindOptions(
        rewindLengthSec = rewindLengthSec,
        storageDurationSec = storageDurationSec,
        rewindTypes = rewindTypes
    )
}
