/*
 * Does the main-thread half of the live-program update. It rebuilds selectedProgramParams with a
 * fresh live hash and carries the focused hash over unchanged.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.coroutines.CoroutineScope

// Replaces the live program hash and keeps the focused one
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent2111 public constructor(
    private val liveProgram: SmartCatchUpProgrammeItem?,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : suspend (CoroutineScope) -> Unit {

    public override suspend fun invoke(coroutineScope: CoroutineScope) {
        val value: SelectedProgramParams? = selectedProgramParams.value
        val params: SelectedProgramParams?
        if (value != null) {
            // A missing live program is stored as 0, the same way ...Content1111 stores it.
            val liveProgramIdHash: Int = if (liveProgram != null) liveProgram.hashCode() else 0
            params = SelectedProgramParams(liveProgramHash = liveProgramIdHash, focusedProgramHash = value.focusedProgramHash)
        } else {
            // When there are no params yet, the state stays null instead of being created here, so
            // only code that sets both hashes can initialise it.
            params = null
        }
        selectedProgramParams.value = params
    }
}
