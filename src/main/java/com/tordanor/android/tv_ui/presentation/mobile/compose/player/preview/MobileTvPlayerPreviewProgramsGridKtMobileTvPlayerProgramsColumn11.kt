/*
 * Stands in for a load of the programs. It raises isLoading, waits 300 ms, publishes programs into
 * resultPrograms and then lowers isLoading.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

public class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumn11 public constructor(
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val isLoading: MutableState<Boolean>,
    private val resultPrograms: MutableState<PersistentList<SmartCatchUpProgrammeItem>?>,
) : suspend (CoroutineScope) -> Unit {

    public override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        isLoading.value = true
        delay(300L)
        // The result is written before isLoading is cleared, so a reader that sees loading
        // finished already finds the list. A cancellation during the delay leaves isLoading true
        // and resultPrograms untouched.
        resultPrograms.value = programs
        isLoading.value = false
    }
}
