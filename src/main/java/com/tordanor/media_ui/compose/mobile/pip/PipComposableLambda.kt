/*
 * Restart lambda for three pip player composables. Compose invokes it with a Composer and an Int,
 * and it calls the composable that variant picks again, using the captured modifier and handler.
 * The captured changed mask is passed through with bit 0 set, which Compose reads as a forced
 * recomposition.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import coil3.util.PipPlayerVideoComponent

// Restarts a pip player component on recomposition; variant selects the component.
class PipComposableLambda(
    @JvmField val modifier: Modifier,
    @JvmField val handler: PipPlayerHandler,
    @JvmField val changed: Int,
    @JvmField val variant: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The parameter order differs from the primary constructor. Variant is fixed at 2, which falls
     * to the else branch and restarts PipPlayerVideoComponent.
     */
    constructor(handler: PipPlayerHandler, modifier: Modifier, changed: Int) : this(modifier, handler, changed, 2)

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // The Int argument is only type-checked and then ignored in favour of the captured changed
        // mask; a non-Int throws ClassCastException.
        obj2 as Int
        when (variant) {
            0 -> {
                PipPlayerSeekBarRightHint(updateChangedFlags(changed or 1), composer, modifier, handler)
                return Unit
            }
            1 -> {
                PipPlayerSeekBarLeftHint(updateChangedFlags(changed or 1), composer, modifier, handler)
                return Unit
            }
            else -> {
                PipPlayerVideoComponent(updateChangedFlags(changed or 1), composer, modifier, handler)
                return Unit
            }
        }
    }
}
