package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleObserver

/**
 * Registers the destination's view model with the screen's lifecycle, as every destination does
 * before composing its screen.
 */
@Composable
internal fun <T : LifecycleObserver> observed(viewModel: T): T {
    LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
    return viewModel
}
