/*
 * Replaces selectedProgramParams with new params that store the live and the focused program as
 * hash codes, dropping whatever was stored before.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.coroutines.CoroutineScope

public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent1111 public constructor(
    private val liveProgram: SmartCatchUpProgrammeItem?,
    private val focusProgram: SmartCatchUpProgrammeItem?,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : suspend (CoroutineScope) -> Unit {

    public override suspend fun invoke(coroutineScope: CoroutineScope) {
        // A null program is stored as 0 rather than null. The non-null checks in the row and click
        // code therefore still pass and compare item hashes against 0.
        val liveProgramIdHash: Int = if (liveProgram != null) liveProgram.hashCode() else 0
        val focusedProgramIdHash: Int = if (focusProgram != null) focusProgram.hashCode() else 0
        selectedProgramParams.value = SelectedProgramParams(liveProgramHash = liveProgramIdHash, focusedProgramHash = focusedProgramIdHash)
    }
}
