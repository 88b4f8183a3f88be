/*
 * Callback bodies that read a captured Compose State and write its value into the receiver.
 * Variant 0 fills in semantics, and every other variant updates a graphics layer's alpha,
 * translation, scale or compositing. The state's value type must match the variant: Number,
 * Boolean, a nested State holding PositionValues, or ShimmerState. A mismatch throws
 * ClassCastException when the block runs.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.PositionValues
import com.tordanor.android.base_ui.qa.CustomSemanticsProperties
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerState

// Shared lambda body driven by a captured state; variant selects which body runs.
class PipStateLambda(@JvmField val state: State<*>, @JvmField val variant: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (variant) {
            0 -> {
                val receiver = obj as SemanticsPropertyReceiver
                receiver.testTag = "PIP_PLAYER_PLAY_PAUSE_BUTTON"
                // testName becomes the text "true" or "false", which exposes the current state to
                // UI tests next to the fixed tag.
                val testName = (state.value as Boolean).toString()
                with(CustomSemanticsProperties) { receiver.testName = testName }
            }
            // Number-valued variants accept any Number, such as an animated Float or an Int,
            // converted with toFloat; for example, an Int 1 gives alpha 1.0.
            1 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            2 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            3 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            // Variant 4 hides the layer while the state is true (alpha 0) and shows it otherwise;
            // variants 5 and 10 use the opposite mapping.
            4 -> {
                (obj as ReusableGraphicsLayerScope).alpha = if (state.value as Boolean) 0.0f else 1.0f
            }
            5 -> {
                (obj as ReusableGraphicsLayerScope).alpha = if (state.value as Boolean) 1.0f else 0.0f
            }
            // Here the captured state holds another State, and only the inner
            // PositionValues.isNeedShow chooses between fully visible and invisible.
            6 -> {
                (obj as ReusableGraphicsLayerScope).alpha =
                    if (((state.value as State<*>).value as PositionValues).isNeedShow) 1.0f else 0.0f
            }
            // Variants 7 and 12 move the layer vertically by the state value, in pixels.
            7 -> {
                (obj as ReusableGraphicsLayerScope).translationY = (state.value as Number).toFloat()
            }
            // Offscreen compositing draws the layer into its own buffer before alpha is applied,
            // so overlapping children fade as one image instead of blending one by one.
            8 -> {
                val reusableGraphicsLayerScope = obj as ReusableGraphicsLayerScope
                reusableGraphicsLayerScope.alpha = (state.value as Number).toFloat()
                reusableGraphicsLayerScope.compositingStrategy = CompositingStrategy.Offscreen
            }
            // Uniform scale: a state value of 0.5 sets both scaleX and scaleY to 0.5, shrinking
            // the layer around its transform origin.
            9 -> {
                val floatValue = (state.value as Number).toFloat()
                val reusableGraphicsLayerScope2 = obj as ReusableGraphicsLayerScope
                reusableGraphicsLayerScope2.scaleX = floatValue
                reusableGraphicsLayerScope2.scaleY = floatValue
            }
            10 -> {
                (obj as ReusableGraphicsLayerScope).alpha = if (state.value as Boolean) 1.0f else 0.0f
            }
            11 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            12 -> {
                (obj as ReusableGraphicsLayerScope).translationY = (state.value as Number).toFloat()
            }
            13 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            14 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            15 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            // Variants 16 and 17 shift the layer horizontally by the state value.
            16 -> {
                (obj as ReusableGraphicsLayerScope).translationX = (state.value as Number).toFloat()
            }
            17 -> {
                (obj as ReusableGraphicsLayerScope).translationX = (state.value as Number).toFloat()
            }
            18 -> {
                val floatValue2 = (state.value as Number).toFloat()
                val reusableGraphicsLayerScope3 = obj as ReusableGraphicsLayerScope
                reusableGraphicsLayerScope3.scaleX = floatValue2
                reusableGraphicsLayerScope3.scaleY = floatValue2
            }
            19 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            20 -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
            // The layer is invisible while the shimmer is active and becomes fully opaque once it
            // stops.
            21 -> {
                (obj as ReusableGraphicsLayerScope).alpha = if ((state.value as ShimmerState).isActive) 0.0f else 1.0f
            }
            else -> {
                (obj as ReusableGraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
        }
        // Every branch yields Unit; a negative variant or one above 21 takes the else branch and
        // sets alpha from a Number.
        return Unit
    }
}
