/*
 * Read view of one player track: its type, format, language, support, sort key and selection
 * state.
 */
package com.tordanor.android.base_core.domain.media

interface Track {
    val trackType: TrackType?

    val width: Int
    val height: Int
    val bitrate: Int?
    val frameRate: Float?
    val language: String?
    var isSelected: Boolean
    val isDisabled: Boolean
    val caption: String?
    val isSupported: Boolean

    val sortValue: Int
    val uniqueIndex: String
}
