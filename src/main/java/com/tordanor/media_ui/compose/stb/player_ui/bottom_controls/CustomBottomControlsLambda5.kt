/*
 * Wraps a call to CustomBottomControlsImpl as a composer-and-int function, storing its arguments
 * and replaying them on each invoke. It keeps the changed flags it was built with and sets their
 * lowest bit before passing them through Updater.updateChangedFlags. The force argument is not
 * read.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class CustomBottomControlsLambda5(
    private val   modifier: Modifier,
    private val   controlsContent: ComposableLambdaImpl,
    private val   playlistContent: ComposableLambdaImpl,
    private val   paramsProvider: StatefulBottomControlsParamsProvider,
    private val   controlsPaddingFromBottom: Dp,
    private val   playlistPaddingFromBottom: Dp,
    private val   playlistEnabledPeekHeight: Dp,
    private val   changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        val currentModifier =modifier
        // The same provider instance is passed every time, so the state written into it carries
        // across invocations.
        CustomBottomControlsImpl(
            modifier = currentModifier,
            controlsContent = controlsContent,
            playlistContent = playlistContent,
            paramsProvider = paramsProvider,
            controlsPaddingFromBottom = controlsPaddingFromBottom,
            playlistPaddingFromBottom = playlistPaddingFromBottom,
            playlistEnabledPeekHeight = playlistEnabledPeekHeight,
            composer = composer,
            changed = Updater.updateChangedFlags(
                changed or 1
            ),
        )
    }
}
