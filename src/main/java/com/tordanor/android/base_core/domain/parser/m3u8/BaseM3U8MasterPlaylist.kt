/*
 * Holds the variant stream URLs collected from a master playlist, in file order.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class BaseM3U8MasterPlaylist(
    val variants: List<BaseM3U8Variant>
)
