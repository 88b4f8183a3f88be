/*
 * Lets Compose re-run MobileEpgMainScreen from a saved restart point. The action handler, content
 * state, top bar switch, view model factory source and player state reference are kept unchanged,
 * together with the change mask from the first call.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import kotlin.reflect.KFunction

// Restarts MobileEpgMainScreen with the arguments it was first composed with
class MobileEpgMainScreenLambda(
    private val onAction: KFunction<*>,
    private val uiState: EpgMainUiState.Content,
    private val isTopBarEnableForMain: Boolean,
    private val viewModelFactory: () -> ViewModelProvider.Factory,
    private val playerItemStateFlow: KFunction<*>,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags are ignored. The saved mask gets its lowest bit set and then goes
        // through updateChangedFlags, so a saved 6 becomes 7 before that update.
        DeepLinkProvider.MobileEpgMainScreen(
            onAction,
            uiState,
            isTopBarEnableForMain,
            viewModelFactory,
            playerItemStateFlow,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
