/*
 * Holds one segment's EXTINF value and program date-time, as text and as milliseconds.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class BaseM3U8Segment(
    val extinfValue: Float,
    val programDateTime: String,
    val programDateMillis: Long
)
