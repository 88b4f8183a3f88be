/*
 * Returns the view model's UI state on each call, reading the value when invoked rather than
 * capturing it once.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList

class MobileBundlesScreenUiState(private val viewModel: MobileBundleViewModel) : () -> BundleUiStateList {
    override fun invoke(): BundleUiStateList = viewModel.uiState.value
}
