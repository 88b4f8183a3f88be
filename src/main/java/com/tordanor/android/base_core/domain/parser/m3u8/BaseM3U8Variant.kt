/*
 * Holds one variant's playlist URL, either absolute or resolved against the master URL.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class BaseM3U8Variant(
    val url: String
)
