/*
 * Wraps StbBundlesListScreen for the given view model in a composable lambda to run later.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.Composable
import com.tordanor.android.utils.device.StbBundlesListScreen

@Composable
fun StbBundlesListScreenRestart(viewModel: StbBundleViewModel): @Composable () -> Unit {
    return { StbBundlesListScreen(viewModel = viewModel) }
}
