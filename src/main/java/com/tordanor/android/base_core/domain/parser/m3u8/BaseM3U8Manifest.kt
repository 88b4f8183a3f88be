/*
 * Holds a master playlist together with the one media playlist read from it.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class BaseM3U8Manifest(
    val masterPlaylist: BaseM3U8MasterPlaylist,
    val mediaPlaylist: BaseM3U8MediaPlaylist
)
