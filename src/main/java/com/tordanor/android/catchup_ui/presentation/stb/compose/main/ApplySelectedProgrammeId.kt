/*
 * Copies the given programme id, null included, into the caller's mutable state holder.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

fun applySelectedProgrammeId(selectedProgrammeId: Int?, resultSelectedProgramId: MutableState<Int?>){
    resultSelectedProgramId.value = selectedProgrammeId
}
