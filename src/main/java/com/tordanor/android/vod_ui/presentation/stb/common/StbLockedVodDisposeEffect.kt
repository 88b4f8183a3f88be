/*
 * Serves as the body of a Compose DisposableEffect. On each invoke it reads the Boolean state once
 * and, if it is true, makes the entity the engine's selected item, then returns an empty dispose
 * handler.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

internal class StbLockedVodDisposeEffect(
    private val engine: StbFakeFocusEngine,
    private val entity: BaseNameEntity,
    private val state: State<Boolean>,
    private val classId: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    // The selected item is updated when the effect starts; disposing does nothing.
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Branch 0 and every other classId run the same steps, so classId does not change the
        // result.
        when (classId) {
            0 -> {
                // The state is read only at this moment, so a later change is not seen by this
                // effect.
                if (state.value) {
                    engine.updateSelectedItem(entity)
                }
                return scope.onDispose {
                }
            }

            else -> {
                if (state.value) {
                    engine.updateSelectedItem(entity)
                }
                return scope.onDispose {
                }
            }
        }
    }
}
