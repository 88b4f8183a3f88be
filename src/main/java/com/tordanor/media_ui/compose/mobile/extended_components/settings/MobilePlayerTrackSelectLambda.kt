/*
 * Handles a user's audio or video track choice. Empty or missing choices become a null selection,
 * disabled tracks raise a subscription popup through onPopup, and other tracks are sent to
 * playerStateHandler. isAudioTrack, fixed at construction, decides both the MediaAction type and
 * the popup text.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

import com.net11tvplayer.android.R

/**
 * Selects a video or audio track; a disabled track shows a subscription upgrade popup instead.
 */
internal class MobilePlayerTrackSelectLambda(
    private val onPopup: (PopupDto?) -> Unit,
    private val localizator: AppLocalizator,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isAudioTrack: Boolean,
) : (Track?) -> Unit {
    override fun invoke(track: Track?) {
        val uniqueIndex = track?.uniqueIndex
        // Covers both a null track and a track whose uniqueIndex is null or "": both are
        // dispatched as a null selection without checking isDisabled.
        if (uniqueIndex.isNullOrEmpty()) {
            selectTrack(null)
        } else {
            // In this branch track is never null, since a non-empty uniqueIndex implies a track; the
            // check only narrows the type.
            if (track != null && track.isDisabled) {
                // The message resource depends on the track kind; the track caption, or "" when it
                // has none, fills its format argument.
                val messageRes = if (isAudioTrack) {
                    R.string.subscription_dolby_upgrade_message
                } else {
                    R.string.subscription_upgrade_required_text
                }
                // Nothing is sent to the player in this branch; the popup takes the place of the
                // selection.
                onPopup(
                    PopupDto(
                        name = localizator.engine.translateById(R.string.subscription_upgrade_required_title),
                        id = -1,
                        subtitle = localizator.translateStringRes(messageRes, track.caption ?: ""),
                        okStringRes = R.string.upgrade_button
                    )
                )
            } else {
                selectTrack(track)
            }
        }
    }

    /**
     * Both branches pass null as the second doMediaAction argument.
     */
    private fun selectTrack(track: Track?) {
        if (isAudioTrack) {
            playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(track), null)
        } else {
            playerStateHandler.doMediaAction(MediaAction.SelectVideoTrack(track), null)
        }
    }

}
