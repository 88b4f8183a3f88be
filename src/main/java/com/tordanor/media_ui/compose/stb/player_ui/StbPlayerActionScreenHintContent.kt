/*
 * Turns a media action into a centered on-screen hint. Pause and play each show their own icon
 * over a background at a size of 96 through appDimens, and any other action leaves the box empty.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.compose.MediaAction

object StbPlayerActionScreenHintContent : @Composable (MediaAction) -> Unit {
    @Composable
    override fun invoke(action: MediaAction) {
        // The box fills its parent, so the hint sits in the center of the whole area given to it
        // rather than at its own size.
        Box(
            modifier = Modifier.fillMaxSize(1f),
            contentAlignment = Alignment.Center,
        ) {
            when (action) {
                MediaAction.Pause -> {
                    // The 96 goes through appDimens.getDpByValue, so the drawn size is whatever dp
                    // that call returns for 96.
                    IconResScreenHintWithBg(com.net11tvplayer.android.R.drawable.ic_stb_player_pause, appDimens.getDpByValue(96f))
                }

                MediaAction.Play -> {
                    IconResScreenHintWithBg(com.net11tvplayer.android.R.drawable.ic_stb_player_play, appDimens.getDpByValue(96f))
                }

                else -> {
                    /* no hint for other actions */
                }
            }
        }
    }
}
