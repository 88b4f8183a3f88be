/*
 * Builds the body of a pressable button as a composable lambda. Given a pressed flag, the composer
 * and change flags, it either skips the group or emits a Material3 Button. The button's height is
 * set from the app's 48dp dimension before the caller's modifier is applied. It reports its size
 * through a remembered callback that writes into mutableState, and it is enabled only while state
 * holds true and pressed is false. Colors are transparent, with zero elevation and padding, so all
 * visuals come from the content lambda, which receives most captured values, including pressed.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.tordanor.android.StartActivityKtExternalSyntheticLambda5
import com.tordanor.android.base_ui.compose.stb.StbTypeKt

/**
 * Holds everything the button and its content need; state must hold a Boolean or invoke throws
 * ClassCastException.
 */
internal class MobileButtonsKtExternalSyntheticLambda2(
    private val state: State<*>,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val shape: RoundedCornerShape,
    private val mutableState: MutableState<*>,
    private val brush: Brush,
    private val color: Color?,
    private val showBorder: Boolean,
    private val borderWidth: Dp?,
    private val enabled: Boolean,
    private val alignment: Alignment,
    private val paddingValues: PaddingValues,
    private val count: Int?,
    private val context: Context,
    private val size: Size?,
    private val clip: Boolean,
    private val text: String,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(o: Any, p1: Any, p2: Any): Any {
        val pressed = o as Boolean
        val composer = p1 as Composer
        var changed = p2 as Int
        // Only when the caller left these bits unset does the composer compare pressed with its
        // last value, so the later skip check sees whether pressed changed.
        if (changed and 6 == 0) {
            changed = changed or (if ((composer as ComposerImpl).changed(pressed)) 4 else 2)
        }
        val mustRun = changed and 0x13 != 18
        val impl = composer as ComposerImpl
        if (impl.shouldExecute(changed and 1, mustRun)) {
            // For example, state true and pressed false enables the button, while pressed true
            // disables it whatever state holds.
            val buttonEnabled = (state.value as Boolean) && !pressed
            impl.startReplaceGroup(1173532099)
            val value48dp = StbTypeKt.getAppDimens(impl).value48dp
            impl.end(false)
            val heightModifier = SizeKt.height_3ABfNKs(Modifier.Companion, value48dp).then(modifier)
            // The callback is created once for this composition slot and reused afterwards, so the
            // Button does not receive a new onSizeChanged lambda on each recomposition.
            var onSizeChanged = impl.rememberedValue()
            if (onSizeChanged === Composer.Companion.Empty) {
                onSizeChanged = StartActivityKtExternalSyntheticLambda5(mutableState, 11)
                impl.updateRememberedValue(onSizeChanged)
            }
            @Suppress("UNCHECKED_CAST")
            val sizedModifier = LayoutKt.onSizeChanged(heightModifier, onSizeChanged as Function1<IntSize, Unit>)
            val zero = 0f
            val elevation = ButtonDefaults.buttonElevation_R_JCAzs(zero, 30)
            val colors = ButtonDefaults.buttonColors_ro_MJ88(Color.Transparent, 0L, 0L, impl, 14)
            val contentPadding = PaddingValuesImpl(zero, zero, zero, zero)
            val content = Thread_jvmKt.rememberComposableLambda(
                199070282,
                MobileButtonsKtExternalSyntheticLambda5(
                    state, brush, shape, pressed, color, showBorder, borderWidth,
                    enabled, alignment, mutableState, paddingValues, count, context, size, clip, text
                ),
                impl
            )
            CardKt.Button(onClick, sizedModifier, buttonEnabled, shape, colors, elevation, contentPadding, content, impl, 817892352, 320)
        } else {
            // When shouldExecute declines, the group's earlier output is kept unchanged.
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
