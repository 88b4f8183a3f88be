package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleObserver

/**
 * Registers the destination's view model with the screen's lifecycle, as every destination does
 * before composing its screen. The registration runs once the composition that created the view
 * model is applied: the model's start writes its screen state from other threads, and a write made
 * while that composition is still open is never seen by it.
 */
@Composable
internal fun <T : LifecycleObserver> observed(viewModel: T): T {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    SideEffect { lifecycle.addObserver(viewModel) }
    return viewModel
}
