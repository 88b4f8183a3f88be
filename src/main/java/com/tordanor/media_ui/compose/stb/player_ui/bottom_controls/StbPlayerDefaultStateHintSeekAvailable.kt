/*
 * Feeds a produced Boolean state with the media's default seek availability.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.ProduceStateScope

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

internal suspend fun ProduceStateScope<Boolean>.observeSeekAvailable(currentMedia: TordanorMediaObject) {
    // Each emission overwrites the state; this suspends until the flow completes.
    currentMedia.isSeekAvailableByDefault().collect { seekAvailable ->
        value = seekAvailable
    }
}
