/*
 * Captures the arguments of ImageCoilComponentWithCustomCrossFadeNew and calls it with the
 * supplied Composer on invoke, ignoring the second argument.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt

class CoilComponentsSyntheticLambda17(
    modifier: Modifier,
    dto: LogoUrlDto?,
    scale: ContentScale,
    emptyImageResId: Boolean,
    startWithPlaceHolder: Boolean,
    updPallete: Int,
    changed: Int,
    changed1: Int
) : (Any, Any) -> Any {
    val modifier: Modifier
    val dto: LogoUrlDto?
    val scale: ContentScale
    val emptyImageResId: Boolean
    /**
     * This field is initialised from the constructor parameter at its declaration, while the
     * others are set in the init block. Kotlin runs both in textual order during construction, so
     * all of them are set before invoke can run.
     */
    val startWithPlaceHolder = startWithPlaceHolder
    val updPallete: Int
    val changed: Int
    val changed1: Int


    init {
        this.modifier = modifier
        this.dto = dto
        this.scale = scale
        this.emptyImageResId = emptyImageResId
        this.updPallete = updPallete
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Any, integer: Any): Any {

        // changed goes through with bit 0 forced on, so 0 becomes 1; changed1 is passed as is.
        DensityKt.ImageCoilComponentWithCustomCrossFadeNew(
            modifier,
            dto,
            scale,
            emptyImageResId,
            startWithPlaceHolder,
            updPallete,
            composer as Composer,
            Updater.updateChangedFlags(changed or 1),
            changed1
        )
        return Unit
    }
}
