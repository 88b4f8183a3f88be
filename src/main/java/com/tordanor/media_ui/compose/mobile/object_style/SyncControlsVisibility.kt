/*
 * Maps the visibility controller's state onto a plain Boolean for the controls.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

fun syncControlsVisibility(visibilityController: State<VisibilityState>, isVisibleControls: MutableState<Boolean>) {
    // Only Full makes the controls visible; every other VisibilityState sets false.
    when (visibilityController.value) {
        is VisibilityState.Full -> isVisibleControls.value = true
        else -> isVisibleControls.value = false
    }
}
