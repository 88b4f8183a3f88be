/*
 * Track kinds, with UNSUPPORTED for tracks that are not audio, video or text.
 */
package com.tordanor.android.base_core.domain.media

enum class TrackType {
    AUDIO, VIDEO, TEXT, UNSUPPORTED
}
