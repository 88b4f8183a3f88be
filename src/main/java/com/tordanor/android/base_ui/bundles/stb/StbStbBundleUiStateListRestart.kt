/*
 * Defers drawing a loaded bundle list: the returned lambda renders StbStbBundleUiStateList with
 * the content state and the action and key handlers captured here.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.utils.device.StbStbBundleUiStateList

@Composable
fun StbStbBundleUiStateListRestart(
    uiState: BundleUiStateList.Content,
    onAction: (BundleAction) -> Unit,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    identification: NavigationItems
): @Composable () -> Unit {
    return {
        // identification is passed by position as the fourth argument.
        StbStbBundleUiStateList(
            uiState = uiState,
            onAction = onAction,
            onExternalKeyEvents = onExternalKeyEvents,
            identification
        )
    }
}
