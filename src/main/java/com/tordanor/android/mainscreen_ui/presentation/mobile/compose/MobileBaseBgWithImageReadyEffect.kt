/*
 * Sets isReady to true only while the item is selected and its offset is exactly 0f; an offset of
 * 0.3f, for example, gives false. isSelected is read once per call.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun MobileBaseBgWithImageReadyEffect(
    isSelected: State<Boolean>,
    stateOffset: () -> Float,
    isReady: MutableState<Boolean>
) {
    if (isSelected.value) {
        // Because of distinctUntilChanged, isReady is written only when the offset actually
        // changes.
        snapshotFlow { stateOffset.invoke() }.distinctUntilChanged()
            .collect { isReady.value = it == 0f }
    } else {
        isReady.value = false
    }
}
