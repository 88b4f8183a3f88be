/*
 * Holds the hashes of the live program and the focused program.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

data class SelectedProgramParams(
    val liveProgramHash: Int?,
    val focusedProgramHash: Int?,
)
