package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

class StbBasicVerticalGridKtExternalSyntheticLambda10(
    val width: Float,
    val height: Float,
    val spacing: Float,
    // Content composable lambda
    val content: ComposableLambdaImpl,
    changedFlags: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = Updater.updateChangedFlags(3127)
        StbBasicVerticalGridKt.PositionFocusedItemInLazyLayoutSizeHard_942rkJo(
            width,
            height,
            spacing,
            content,
            composer,
            changed
        )
        return Unit
    }
}
