/*
 * Sets the like-dialog flag to true on phones and in portrait; on tablets in landscape it is true
 * only when not maximized.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun showLikeDialog(
    isTablet: Boolean,
    isMaximize: Boolean,
    isPortrait: State<Boolean>,
    isShowLikeDialog: MutableState<Boolean>,
) {
    isShowLikeDialog.value = !isTablet || (!isMaximize && !isPortrait.value) || isPortrait.value
}
