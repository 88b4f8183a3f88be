/*
 * Builds a DisposableEffect body that does no setup work and registers only an onDispose action on
 * the given state.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Clears the held value when the effect leaves the composition. */
internal class StbComponentsDisposeClearState<T : Any>(private val holder: MutableState<T?>) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose {
            // Null is written rather than some default, so readers see the state as empty.
            holder.value = null
        }
}
