/*
 * Builds the media3 request for one byte range of a DASH representation, resolving the range
 * against the chosen baseUrl and passing the flags and headers through.
 */
package com.tordanor.media_ui.players.content_steering.media_source.dash

import androidx.compose.ui.input.key.key
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.dash.manifest.RangedUri
import com.google.common.collect.ImmutableMap
import androidx.media3.exoplayer.dash.manifest.Representation

fun buildDataSpec(
    representation: Representation,
    baseUrl: String,
    rangedUri: RangedUri,
    flags: Int,
    httpHeaders: ImmutableMap<String, String>,
): DataSpec {
    val urlString = rangedUri.resolveUriString(baseUrl)
    // Without cacheKey, the key uses the first base URL rather than baseUrl, so one range shares a
    // cache entry across base URLs.
    val cacheKey = representation.cacheKey ?: rangedUri.resolveUriString(representation.baseUrls[0].url)
    return DataSpec.Builder()
        .setUri(urlString)
        .setPosition(rangedUri.start)
        .setLength(rangedUri.length)
        .setKey(cacheKey)
        .setFlags(flags)
        .setHttpRequestHeaders(httpHeaders)
        .build()
}
