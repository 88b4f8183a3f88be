/*
 * Collects the seek-bar and player-panel callbacks behind one (Any) -> Any object that shares a
 * StbPlayerStateHandler. The classId given at construction decides which callback receives each
 * value, after a cast to the type that callback expects. Three callbacks build
 * DisposableEffectResult objects for Compose DisposableEffect blocks. The others turn settings
 * picks, volume changes and play reasons into calls on the state handler, and playlist focus into
 * an analytics event. Every doMediaAction call here passes null as its second argument.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusState

import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

/**
 * stateHandler is the only state these callbacks touch; the class keeps none of its own.
 */
class StbPlayerSeekBarActions(
    val stateHandler: StbPlayerStateHandler,
    private val classId: Int,
) : (Any) -> Any {
    /**
     * A value of the wrong type for the chosen id throws ClassCastException; callbacks that return
     * nothing yield Unit.
     */
    override fun invoke(value: Any): Any {
        // Ids 0, 1 and 6 expect a DisposableEffectScope; any id outside 0 to 8 falls to
        // onSubtitleTrackSelected and so expects a Track.
        return when (classId) {
            0 -> StbPlayerSeekBarOnDispose(
                value as DisposableEffectScope,
                stateHandler,
            )
            1 -> StbPlayerPreviewBoxOnDispose(
                value as DisposableEffectScope,
                stateHandler,
            )
            2 -> onSetPlayReason(
                value as AnalytixAction.SetPlayReasonAction,
                stateHandler,
            )
            3 -> onSubtitleTrackClicked(
                value as SettingsClickedItem,
                stateHandler,
            )
            4 -> onAudioTrackClicked(
                value as SettingsClickedItem,
                stateHandler,
            )
            5 -> onSubsSettingChanged(
                value as BaseSubsSetting,
                stateHandler,
            )
            6 -> StbPlayerPreviewBoxBgImageOnDispose(
                value as DisposableEffectScope,
                stateHandler,
            )
            7 -> onVolumeChanged(
                value as Float,
                stateHandler,
            )
            8 -> onPlaylistFocusChanged(
                value as FocusState,
                stateHandler,
            )
            else -> onSubtitleTrackSelected(
                value as Track,
                stateHandler,
            )
        }
    }
}

fun StbPlayerSeekBarOnDispose(
    value: DisposableEffectScope,
    stateHandler: StbPlayerStateHandler,
): DisposableEffectResult {
    // Video-state handling starts when the effect enters composition, and the returned handle is
    // cancelled in dispose, so the work lasts exactly as long as the seek bar stays composed.
    val job = stateHandler.startHandleVideoState()
    return object : DisposableEffectResult {
        override fun dispose() {
            job.cancel()
        }
    }
}

fun StbPlayerPreviewBoxOnDispose(
    value: DisposableEffectScope,
    stateHandler: StbPlayerStateHandler,
): DisposableEffectResult {
    // Runs once when the preview box enters composition. The controls are hidden (skipped if
    // controlsHelper is null) and playback is paused either way; dispose restores neither.
    stateHandler.controlsHelper?.updateControlsState(StbControlsState.Gone(null))
    stateHandler.doMediaAction(MediaAction.Pause, null)
    return object : DisposableEffectResult {
        override fun dispose() = Unit
    }
}

fun StbPlayerPreviewBoxBgImageOnDispose(
    value: DisposableEffectScope,
    stateHandler: StbPlayerStateHandler,
): DisposableEffectResult {
    // Nothing is started here, and the returned result has an empty dispose.
    return object : DisposableEffectResult {
        override fun dispose() = Unit
    }
}

fun onSetPlayReason(
    value: AnalytixAction.SetPlayReasonAction,
    stateHandler: StbPlayerStateHandler,
) {
    stateHandler.changeAnalytixData(value)
}

fun onSubtitleTrackClicked(
    value: SettingsClickedItem,
    stateHandler: StbPlayerStateHandler,
) {
    // The "off" entry in the subtitle list hides subtitles instead of selecting a track; the early
    // return keeps it from also being sent as SelectSubtitleTrack.
    if (value.track is OffSubtitlesTrack) {
        stateHandler.doMediaAction(MediaAction.ChangeSubtitlesVisibility(false), null)
        return
    }

    // This sends the same action as onSubtitleTrackSelected, which ids outside 0 to 8 reach
    // directly with a Track.
    stateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(value.track, true), null)
}

// A track without a unique index switches the audio track selection off.
fun onAudioTrackClicked(
    value: SettingsClickedItem,
    stateHandler: StbPlayerStateHandler,
) {
    // The isNullOrEmpty check on the right alone covers a null track, a null index and an empty
    // one; for example, a clicked item with track == null gives SelectAudioTrack(null).
    if ((value.track?.uniqueIndex?.isEmpty() == true) || value.track?.uniqueIndex.isNullOrEmpty()) {
        stateHandler.doMediaAction(MediaAction.SelectAudioTrack(null), null)
    } else {
        stateHandler.doMediaAction(MediaAction.SelectAudioTrack(value.track), null)
    }
}

/**
 * Accepts any PlayerStateHandler, not only the STB one; each listed setting subtype is wrapped in
 * its own MediaAction and sent as it is.
 */
fun onSubsSettingChanged(
    value: BaseSubsSetting,
    stateHandler: PlayerStateHandler,
) {
    when (value) {
        is SubsColorSettings.FontColor -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesFontColor(
                value,
            ),
            null,
        )
        is SubsColorSettings.TextBackgroundColor -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesTextBackgroundColor(
                value,
            ),
            null,
        )
        is SubsColorSettings.WindowColor -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesWindowColor(value),
            null,
        )
        is CustomSubsFontSize -> stateHandler.doMediaAction(MediaAction.ChangeSubtitlesFontSize(value), null)
        is CustomSubsFontFamily -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesFontFamily(
                value,
            ),
            null,
        )
        is CustomSubsCharacterEdgeStyle -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesCharacterEdgeStyle(
                value,
            ),
            null,
        )
        is SubsOpacitySettings.TextBackgroundOpacity -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesTextBackgroundOpacity(
                value,
            ),
            null,
        )
        is SubsOpacitySettings.WindowOpacity -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesWindowOpacity(
                value,
            ),
            null,
        )
        is SubsOpacitySettings.FontOpacity -> stateHandler.doMediaAction(
            MediaAction.ChangeSubtitlesFontOpacity(
                value,
            ),
            null,
        )
    }
}

fun onSubtitleTrackSelected(
    value: Track,
    stateHandler: StbPlayerStateHandler,
) {
    stateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(value, true), null)
}

fun onVolumeChanged(
    value: Float,
    stateHandler: StbPlayerStateHandler,
) {
    // The float is passed through unchanged; no clamping is done here.
    stateHandler.doMediaAction(MediaAction.VolumeLevel(value), null)
}

// Reports playlist focus only while the player controls are shown.
fun onPlaylistFocusChanged(
    value: FocusState,
    stateHandler: StbPlayerStateHandler,
) {
    val controlsHelper = stateHandler.controlsHelper
    val controlsState = controlsHelper?.controlsState?.value
    // No event is sent when controlsHelper is null or the controls are Gone; for example, focus
    // landing on the playlist while the controls are hidden reports nothing.
    if (controlsHelper != null && controlsState !is StbControlsState.Gone) {
        // Only gaining focus is reported; losing focus sends nothing.
        if (value.hasFocus) {
            controlsHelper.sendAnalyticEvent(
                AnalyticsEvent.UiChangeEvent(
                    "grid",
                    "playlist",
                    "focus_on",
                ),
            )
        }
    }
}
