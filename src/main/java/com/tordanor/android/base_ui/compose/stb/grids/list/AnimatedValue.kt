/*
 * Keeps a Float Animatable, starting at 0f by default, together with a target Y value, so an
 * animated vertical offset travels with the position it aims for.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter

data class AnimatedValue(
    val animatableValue: Animatable<Float, AnimationVector1D> = Animatable(0f, Float.VectorConverter),
    val targetY: Float = 0f
) {

    override fun toString(): String {
        return "AnimatedValue(animatableValue=$animatableValue, targetY=$targetY)"
    }

}
