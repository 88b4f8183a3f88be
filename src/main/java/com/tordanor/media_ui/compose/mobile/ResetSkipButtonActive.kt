/*
 * Marks the skip button inactive by setting its state false.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

suspend fun resetSkipButtonActive(isSkipButtonActive: MutableState<Boolean>) {
    isSkipButtonActive.value = false
}
