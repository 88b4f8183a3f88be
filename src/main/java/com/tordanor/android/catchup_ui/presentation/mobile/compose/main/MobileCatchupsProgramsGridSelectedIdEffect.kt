/*
 * Copies the selected programme id, null included, into the given state so composables reading it
 * recompose.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.MutableState

suspend fun mobileCatchupsProgramsGridSelectedIdEffect(
    selectedProgrammeId: Int?,
    resultSelectedProgramId: MutableState<Int?>
) {
    resultSelectedProgramId.value = selectedProgrammeId
}
