/*
 * Holds one immutable snapshot of player UI state: playback state, the subtitle, audio and video
 * track lists, the current item, video size, ads data and the mute, playing and buffering flags.
 * The secondary constructor gives the starting snapshot: idle, with no tracks or ads.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.VideoSize
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class PlayerModel(
    val playerState: PlayerState,
    val subList: ListDto<Track>?,
    val audioList: ListDto<Track>?,
    val videoList: ListDto<Track>?,
    val playerItem: PlayerItemNew?,
    val isPlaying: Boolean,
    val videoSize: VideoSize,
    val isReset: Boolean,
    val adsData: AdsData?,
    val isMuted: Boolean,
    val isBuffering: Boolean = false,
) {
    constructor(playerItem: PlayerItemNew? = null, isMuted: Boolean) : this(
        PlayerState.IDLE,
        null,
        null,
        null,
        playerItem,
        false,
        VideoSize.UNKNOWN,
        false,
        null,
        isMuted
    )

    sealed class PlayerState {
        data object IDLE : PlayerState()
        data object STOPPED : PlayerState()
        data object PREPEARING : PlayerState()
        data object PLAYING : PlayerState()
        data object ENDED : PlayerState()

        // Because this equals always returns false, a PlayerModel holding an ERROR state never
        // equals another PlayerModel, since the generated data class equality compares playerState
        // with equals.
        data class ERROR(
            val errorCode: Int?,
            val errorHint: String?,
            val isDrmSecurityLevelError: Boolean
        ) : PlayerState() {
            // An error state is never equal to another one, not even to itself
            override fun equals(other: Any?): Boolean = false
        }

        data class DRM_ERROR(
            val errorCode: Int?,
            val errorHint: String?,
            val isDrmSecurityLevelError: Boolean
        ) : PlayerState()
    }
}
