/*
 * Defines the closed set of playback, navigation, track-selection and subtitle-styling requests as
 * one sealed hierarchy. Requests with no data are singleton data objects, and requests carrying a
 * value are data classes, so both kinds compare by value. A `when` over MediaAction can be
 * exhaustive without an else branch.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

/**
 * Being sealed, every subtype must be declared in this module, so adding one forces each
 * exhaustive `when` over MediaAction to handle it.
 */
sealed class MediaAction {

    data object Back : MediaAction()

    data class ChangeSubtitlesCharacterEdgeStyle(
        val style: CustomSubsCharacterEdgeStyle,
    ) : MediaAction()

    data class ChangeSubtitlesFontColor(
        val color: SubsColorSettings.FontColor,
    ) : MediaAction()

    data class ChangeSubtitlesFontFamily(
        val fontFamily: CustomSubsFontFamily,
    ) : MediaAction()

    data class ChangeSubtitlesFontOpacity(
        val opacity: SubsOpacitySettings.FontOpacity,
    ) : MediaAction()

    data class ChangeSubtitlesFontSize(
        val size: CustomSubsFontSize,
    ) : MediaAction()

    /**
     * Holds the requested state rather than a toggle, and is a separate action from
     * ChangeSubtitlesVisibility.
     */
    data class ChangeSubtitlesPreviewVisibility(
        val visible: Boolean,
    ) : MediaAction()

    data class ChangeSubtitlesTextBackgroundColor(
        val color: SubsColorSettings.TextBackgroundColor,
    ) : MediaAction()

    data class ChangeSubtitlesTextBackgroundOpacity(
        val opacity: SubsOpacitySettings.TextBackgroundOpacity,
    ): MediaAction()

    data class ChangeSubtitlesVisibility(
        val visible: Boolean,
    ) : MediaAction()

    data class ChangeSubtitlesWindowColor(
        val color: SubsColorSettings.WindowColor
    ) : MediaAction()

    data class ChangeSubtitlesWindowOpacity(
        val opacity: SubsOpacitySettings.WindowOpacity,
    ) : MediaAction()

    data object ClickPaid : MediaAction()

    /**
     * The object is nullable, so receivers must handle Ended(null).
     */
    data class Ended(
        val tordanorMediaObject: TordanorMediaObject?
    ) : MediaAction()

    /**
     * Only value has a default, so isSuccess must always be passed; for example
     * FastForward(isSuccess = false) carries value 0.
     */
    data class FastForward(
        val value: Int = 0,
        val isSuccess: Boolean
    ) : MediaAction()

    data object Live : MediaAction()

    data object Maximize : MediaAction()

    data class MediaSelect(val id: Int) : MediaAction()

    data object Minimize : MediaAction()

    data object Next : MediaAction()

    data object Pause : MediaAction()

    data object Play : MediaAction()

    /**
     * Carries no target state, unlike Play and Pause, which name the intended result directly.
     */
    data object PlayPause : MediaAction()

    data object Prev : MediaAction()

    data object ResetSubtitlesSettings : MediaAction()

    /**
     * Mirrors FastForward: value defaults to 0 and isSuccess has no default.
     */
    data class Rewind(
        val value: Int = 0,
        val isSuccess: Boolean
    ) : MediaAction()

    /**
     * A null track is a legal payload here and in the other Select*Track actions.
     */
    data class SelectAudioTrack(
        val track: Track?
    ) : MediaAction()

    /**
     * saveAsDefault has no default, so every caller decides it explicitly.
     */
    data class SelectSubtitleTrack(
        val track: Track?,
        val saveAsDefault: Boolean,
    ) : MediaAction()

    data class SelectVideoTrack(
        val track: Track?
    ) : MediaAction()

    data object Stop : MediaAction()

    data class SeekTo(val position: Int) : MediaAction()

    data object SeekStart : MediaAction()

    /**
     * The Float is not range-checked here; any value, including negatives, can be sent.
     */
    data class VolumeLevel(val value: Float) : MediaAction()
}
