/*
 * A video track with no stream data behind it: its caption comes from the constructor, its unique
 * index is an empty string, and its size, bitrate, frame rate and language are zero or null.
 */
package com.tordanor.media_ui.compose.entity

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType

class AutoVideoTrack(val autoCaption: String) : Track {
    override val trackType: TrackType = TrackType.VIDEO
    override val caption: String
        get() = autoCaption
    override val uniqueIndex: String
        get() = ""
    override val isDisabled: Boolean
        get() = false
    /**
     * Selection is the only mutable member, so it can be toggled on the same instance.
     */
    override var isSelected: Boolean = false
    override val bitrate: Int? = null
    override val frameRate: Float? = null
    override val height: Int = 0
    override val language: String? = null
    override val isSupported: Boolean = true
    override val sortValue: Int = 100000
    override val width: Int = 0

}
