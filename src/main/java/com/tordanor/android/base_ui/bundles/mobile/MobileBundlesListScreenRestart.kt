/*
 * Keeps a fixed content state and dispatcher. When invoked inside a composition, it renders the
 * mobile bundles list screen with them, so the screen can be composed again from this stored
 * object.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.epg_ui.presentation.MobileBundlesListScreen
import kotlin.reflect.KFunction1

class MobileBundlesListScreenRestart(
    private val uiState: BundleUiStateList.Content, private val onAction: KFunction1<BaseAction, Unit>,
) {
    @Composable
    operator fun invoke() {
        MobileBundlesListScreen(
            uiState = uiState, onAction = onAction
        )
    }
}
