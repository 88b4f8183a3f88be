/*
 * Composes the mobile bundles screen from a stored view model whenever this object is invoked
 * inside a composition.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.epg_ui.presentation.MobileBundlesScreen

class MobileBundlesScreenRestart(private val viewModel: MobileBundleViewModel) {
    @Composable
    operator fun invoke() {
        MobileBundlesScreen(viewModel = viewModel)
    }
}
