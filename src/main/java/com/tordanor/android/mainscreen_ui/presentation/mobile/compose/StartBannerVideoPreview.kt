/*
 * Decides whether a banner gets a video preview and builds its media object. If the player is not
 * ready, it clears the preview. It does the same when the banner is locked, previews are off, or
 * the player already holds the previously prepared banner. Otherwise it silences and resets the
 * player, waits for the configured delay, builds a media object for the banner and reports whether
 * one exists. The result goes into previousBanner, and later calls compare the player's current
 * item against it.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.delay

suspend fun startBannerVideoPreview(
    player: ExoPlayerMedia3,
    activeBannerItem: BaseNameEntity,
    activeBannerDataType: SourceDataType,
    mediaEngine: MediaEngine,
    setBannerPreviewStatus: (isActive: Boolean, isMuted: Boolean) -> Unit,
    isPlayerReady: MutableState<Boolean>,
    isBannerLock: MutableState<Boolean>,
    isPreviewEnable: MutableState<Boolean>,
    previousBanner: MutableState<TordanorMediaObject?>,
) {
    if (isPlayerReady.value.not()) {
        val playerGlobal = player.playerStateProvider.playerStateFlow.value as PlayerModel
        // The player is reset only when its current item has the same mediaAnalyticId as the last
        // prepared preview, so other playback keeps running. If both ids are null they also match,
        // and the player is reset.
        if (playerGlobal.playerItem?.mediaAnalyticId == previousBanner.value?.mediaAnalyticId) {
            player.reset()
            PinCodeLockedUtils.setDefaultLockedValues()
        }
        setBannerPreviewStatus(false, false)
        previousBanner.value = null

        return
    }
    val playerMediaAnalyticId = (player.playerStateProvider.playerStateFlow.value as PlayerModel).playerItem?.mediaAnalyticId
    // Because && binds tighter than ||, the id check applies only when the player holds an item.
    // An empty player never matches here.
    if (isBannerLock.value ||
        isPreviewEnable.value.not() ||
        playerMediaAnalyticId != null && playerMediaAnalyticId == previousBanner.value?.mediaAnalyticId
    ) {
        player.reset()
        setBannerPreviewStatus(false, false)

        PinCodeLockedUtils.setDefaultLockedValues()
        previousBanner.value = null
        return
    }
    // The player is silenced and reset before the wait, so nothing from the old item can be heard
    // during the delay.
    player.updateVolumeLevel(0.0f)
    player.reset()
    // If the coroutine is cancelled during this delay, the function ends here and previousBanner
    // keeps its old value.
    delay(ConfigValues.VIDEO_PREVIEW_DELAY)
    // Channel content of a banner gets no preview
    val formAsset = when (activeBannerItem) {
        is BannersContentEntity -> {
            when (activeBannerItem.content) {
                is ChannelItem -> null
                else -> activeBannerItem.content
            }
        }

        else -> activeBannerItem
    }

    // A channel banner reaches this point with a null asset. The status turns on only when a media
    // object comes back.
    val playerItem = formMediaObject(formAsset, activeBannerDataType, mediaEngine)
    if (playerItem == null) {
        setBannerPreviewStatus(false, false)

    } else {
        setBannerPreviewStatus(true, false)

    }
    // This is stored even when null, so the next call has nothing to match against.
    previousBanner.value = playerItem
}
