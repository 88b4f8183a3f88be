/*
 * Provides two composable slider-thumb bodies, chosen by lambdaId, that each take a
 * CustomSliderV2State, a Composer and changed-flags. Each body first decides from the flags
 * whether to run or skip. When it runs, it builds a modifier chain that reports the thumb's
 * on-screen position to the shared coordinatesHelper and applies a remembered layout block. It
 * then draws CustomSliderV2Defaults.Thumb_9LiSoMs, with seeking enabled from the state's barState.
 * Variant 0 uses helper lambda 0 and layout block 0, while the other variant puts a semantics
 * block first and uses helper lambda 1 and layout block 12.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.semantics.SemanticsModifierKt

import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Defaults
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State

/**
 * Holds the values shared by both thumb bodies: interactionSource and colors go straight to the
 * thumb, and coordinatesHelper feeds the position callbacks.
 */
class PipComponentsKtExternalSyntheticLambda6(
    @JvmField val interactionSource: MutableInteractionSource,
    @JvmField val coordinatesHelper: MobilePlayerOnScreenCoordinatesHelper,
    @JvmField val colors: CustomSliderV2Colors,
    // Selects which lambda body runs in invoke.
    @JvmField val lambdaId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val customSliderV2State = p1 as CustomSliderV2State
                val composer = p2 as Composer
                var intValue = p3 as Int
                // Bits 1 and 2 of p3 say whether the caller already knows if the state changed.
                // When both are clear, the composer is asked and 4 (changed) or 2 (same) is merged
                // in.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as ComposerImpl).changed(customSliderV2State)) 4 else 2)
                }
                val composerImpl = composer as ComposerImpl
                // Example: p3 = 16 with an unchanged state becomes 18, and 18 and 19 is 18, so the
                // second argument is false and the body may be skipped unless bit 0 forces it.
                if (composerImpl.shouldExecute(intValue and 1, (intValue and 19) != 18)) {
                    val changedInstance = composerImpl.changedInstance(coordinatesHelper)
                    // Remembered slots are read positionally, so these reads must keep the same
                    // order on every composition or each read returns another slot's value.
                    var rememberedValue = composerImpl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // The position callback is rebuilt whenever a different coordinatesHelper
                    // instance arrives, so positions are never reported to an older helper; Empty
                    // marks the first composition of this slot.
                    if (changedInstance || rememberedValue === empty) {
                        rememberedValue = PipComponentsKtExternalSyntheticLambda12(coordinatesHelper, 0)
                        composerImpl.updateRememberedValue(rememberedValue)
                    }
                    val onGloballyPositioned = LayoutKt.onGloballyPositioned(Modifier.Companion, rememberedValue as Function1<*, *>)
                    var rememberedValue2 = composerImpl.rememberedValue()
                    // The layout block captures nothing, so it is created once and kept for the
                    // life of this slot.
                    if (rememberedValue2 === empty) {
                        rememberedValue2 = PipComponentsKtExternalSyntheticLambda13(0)
                        composerImpl.updateRememberedValue(rememberedValue2)
                    }
                    val layout = LayoutKt.layout(onGloballyPositioned, rememberedValue2 as Function3<*, *, *, *>)
                    // Seeking is read from barState each time this body runs, so the thumb's
                    // enabled look follows the state on every recomposition.
                    CustomSliderV2Defaults.Thumb_9LiSoMs(interactionSource, layout, colors, customSliderV2State.barState.isSeekEnable(), 0L, composerImpl, 196614, 16)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val customSliderV2State2 = p1 as CustomSliderV2State
                val composer2 = p2 as Composer
                var intValue2 = p3 as Int
                if ((intValue2 and 6) == 0) {
                    intValue2 = intValue2 or (if ((composer2 as ComposerImpl).changed(customSliderV2State2)) 4 else 2)
                }
                val composerImpl4 = composer2 as ComposerImpl
                if (composerImpl4.shouldExecute(intValue2 and 1, (intValue2 and 19) != 18)) {
                    var rememberedValue2 = composerImpl4.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (rememberedValue2 === empty) {
                        rememberedValue2 = PipComponentsKtExternalSyntheticLambda10(5)
                        composerImpl4.updateRememberedValue(rememberedValue2)
                    }
                    // In this variant a once-created semantics block is placed ahead of the
                    // position callback, on the same element that reports its coordinates.
                    val semantics = SemanticsModifierKt.semantics(Modifier.Companion, false, rememberedValue2 as Function1<*, *>)
                    val changedInstance2 = composerImpl4.changedInstance(coordinatesHelper)
                    var rememberedValue3 = composerImpl4.rememberedValue()
                    if (changedInstance2 || rememberedValue3 === empty) {
                        rememberedValue3 = PipComponentsKtExternalSyntheticLambda12(coordinatesHelper, 1)
                        composerImpl4.updateRememberedValue(rememberedValue3)
                    }
                    val onGloballyPositioned = LayoutKt.onGloballyPositioned(semantics, rememberedValue3 as Function1<*, *>)
                    var rememberedValue4 = composerImpl4.rememberedValue()
                    if (rememberedValue4 === empty) {
                        rememberedValue4 = PipComponentsKtExternalSyntheticLambda13(12)
                        composerImpl4.updateRememberedValue(rememberedValue4)
                    }
                    CustomSliderV2Defaults.Thumb_9LiSoMs(interactionSource, LayoutKt.layout(onGloballyPositioned, rememberedValue4 as Function3<*, *, *, *>), colors, customSliderV2State2.barState.isSeekEnable(), 0L, composerImpl4, 196614, 16)
                } else {
                    composerImpl4.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
