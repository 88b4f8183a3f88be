/*
 * Runs one tick of the periodic live-program check. It finds the live program with getLiveProgram
 * and compares that program's hash with the one stored in selectedProgramParams. Only when the two
 * differ, or nothing is stored yet, does it switch to the main dispatcher and write the update
 * through ...Content2111.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Updates the live program hash on the main thread when the live program has changed
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent211 public constructor(
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : suspend () -> Unit {

    public override suspend operator fun invoke() {
        val liveProgram: SmartCatchUpProgrammeItem? = getLiveProgram(programs)
        val value: SelectedProgramParams? = selectedProgramParams.value
        if (value != null) {
            val liveProgramIdHash: Int = if (liveProgram != null) liveProgram.hashCode() else 0
            val liveProgramHash: Int? = value.liveProgramHash
            // An unchanged hash means no write: for example, stored 42 and live 42 returns here,
            // while live 57 goes on. Null params or a null stored hash always go on.
            if (liveProgramHash != null && liveProgramIdHash == liveProgramHash) {
                return Unit
            }
        }
        // The state write runs on Dispatchers.Main, and this call suspends until it is done.
        withContext(
            Dispatchers.Main,
            MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent2111(liveProgram, selectedProgramParams),
        )
    }
}
