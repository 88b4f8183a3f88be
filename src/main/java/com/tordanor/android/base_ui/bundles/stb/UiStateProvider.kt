/*
 * Returns a lambda that reads the view model's current uiState value each time it is called.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.Composable

@Composable
fun UiStateProvider(viewModel: StbBundleViewModel) = { viewModel.uiState.value }
