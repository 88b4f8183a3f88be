/*
 * Effect body run when the locked content's DisposableEffect starts. It pulls the current item's
 * position params from the model provider into the shared state that decides whether the previous
 * and next buttons are active and visible.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.`MobilePipActivity$PipScreenContent$2$invoke$$inlined$onDispose$1`

@Suppress("FunctionName", "ClassName")
class ContentItemPositionsEffect(
    private val itemPositionsData: MutableState<ItemPositionParams>,
    private val playerMediaItemModel: Function0<MediaItemModel>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val newItemPositions = playerMediaItemModel().itemPositionParams
        // Assigns only when the provider returns a different instance, so an unchanged object
        // causes no state write.
        if (itemPositionsData.value !== newItemPositions) itemPositionsData.value =
            newItemPositions
        // Returns the dispose handle that DisposableEffect requires.
        return `MobilePipActivity$PipScreenContent$2$invoke$$inlined$onDispose$1`(12 + 1)
    }
}
