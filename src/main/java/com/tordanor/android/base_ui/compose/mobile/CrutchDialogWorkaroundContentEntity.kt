/*
 * Describes one workaround dialog: its composable content, a dismiss callback, and whether taps
 * outside close it.
 */
package com.tordanor.android.base_ui.compose.mobile

import androidx.compose.runtime.Composable

data class CrutchDialogWorkaroundContentEntity(
    val content: @Composable () -> Unit,
    val onDismiss: () -> Unit,
    val isCloseByOutsideEnable: Boolean,
)
