package com.tordanor.android.vod_ui.presentation.stb.common.details

import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

// Variant 0 returns the engine's locked state, any other variant triggers a click
class StbVodDetailsGridLambda4(val engine: StbFakeFocusEngine, val variant: Int) : Function0<Any?> {

    /**
     * The return type is Any? because variant 0 yields the locked state while the other variant
     * yields Unit.
     */
    override fun invoke(): Any? {
        return when (variant) {
            0 -> engine.isItemLocked
            else -> {
                engine.onClick()
                Unit
            }
        }
    }

}
