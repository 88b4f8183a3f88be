package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

// The video/audio settings are always absent for this state
class VideoAudioPreferences(
        items: NavigationItems
) : InternalGlobalStates(items) {
    /**
     * Any two instances are equal, whatever navigation item each carries; the constant hashCode
     * matches this.
     */
    override fun equals(other: Any?): Boolean = this === other || other is VideoAudioPreferences

    override fun hashCode(): Int = 0

    override fun toString(): String = "VideoAudioPreferences(videoAudioSettings=null)"
}
