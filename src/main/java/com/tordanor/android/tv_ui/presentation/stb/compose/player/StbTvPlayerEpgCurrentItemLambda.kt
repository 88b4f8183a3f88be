/*
 * Wraps four channel and programme strings in an object whose composable invoke passes them by
 * name, unchanged, to StbTvPlayerEpgCurrentItem, so the shown values are fixed when the object is
 * built.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.Composable

private class StbTvPlayerEpgCurrentItemLambda(
    private val channelTitle: String,
    private val channelLogo: String,
    private val currentProgramName: String,
    private val currentProgramDescription: String
) {
    @Composable
    operator fun invoke() {
        StbTvPlayerEpgCurrentItem(
            channelTitle = channelTitle,
            channelLogo = channelLogo,
            currentProgramName = currentProgramName,
            currentProgramDescription = currentProgramDescription
        )
    }
}
