/*
 * Holds a media playlist's type text and the list of its segments.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class BaseM3U8MediaPlaylist(
    val playlistType: String,
    val segments: List<BaseM3U8Segment>
)
