/*
 * Holds every argument for StbPlayerControlsBottomInternal, including the player state handler,
 * focus requesters and button callbacks, and calls it again with them when invoked with a
 * Composer. Nothing is transformed: the class is a fixed set of inputs plus the flag words, and
 * each invoke forwards them.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottomInternal

/** Recomposes StbPlayerControlsBottomInternal with the captured arguments. */
internal class StbComponentsPlayerControlsBottomLambda(
    private val playerStateHandler: StbPlayerStateHandler?,
    private val extendedController: StbPLayerExtendedStateController?,
    private val playAction: FocusRequester?,
    private val seekForward: Function1<Any, Unit>,
    private val onPlayButtonAction: Function3<Any, Any, FocusRequester, Unit>,
    private val settingsAction: FocusRequester?,
    private val onSettingsButtonAction: Function3<Any, Any, FocusRequester, Unit>,
    private val subscribeBtnNativeView: FocusRequester?,
    private val isTvStateRewindShowLoader: Boolean,
    private val tvProgressBarPosition: String,
    private val isBackFromPipAction: Function0<Unit>,
    private val isPlayerSeparatedMode: Boolean,
    private val onALlVodSeasonButtonsAction: Function3<Any, Any, FocusRequester, Unit>,
    private val isWithRewindSettings: Boolean,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The incoming Int is ignored in favour of the captured flags.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // Arguments are passed by position, so the field list must stay in the same order as the
        // target's parameters. Swapping two fields of the same type, such as the three Function3
        // callbacks, would still compile. Bit 0 is set on the first flags word, both words pass
        // through updateChangedFlags, and the default mask goes straight through.
        StbPlayerControlsBottomInternal(
            playerStateHandler,
            extendedController,
            playAction,
            seekForward,
            onPlayButtonAction,
            settingsAction,
            onSettingsButtonAction,
            subscribeBtnNativeView,
            isTvStateRewindShowLoader,
            tvProgressBarPosition,
            isBackFromPipAction,
            isPlayerSeparatedMode,
            onALlVodSeasonButtonsAction,
            isWithRewindSettings,
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`,
        )
    }
}
