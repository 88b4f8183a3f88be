/*
 * Returns a composable lambda that draws one program cell with the given title and selection,
 * focus, row-focus and dialog flags, all fixed when the lambda is built.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composable

fun StbEpgGridItemsLambda13(
    text: String,
    isSelected: Boolean,
    isFocused: Boolean,
    isRowFocused: Boolean,
    isSelectDialogActive: Boolean,
): @Composable () -> Unit {
    return {
        DrawSingleProgram(
            text = text,
            isSelected = isSelected,
            isFocused = isFocused,
            isRowFocused = isRowFocused,
            isSelectDialogActive = isSelectDialogActive
        )
    }
}
