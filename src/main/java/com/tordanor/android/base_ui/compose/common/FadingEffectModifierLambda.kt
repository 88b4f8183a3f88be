/*
 * Builds the draw modifier inside composition by caching a FadingEffectDrawLambda in the
 * composer's remembered slot and passing it to drawWithContent. The cached lambda is replaced only
 * on first composition or when the list state, fade height or color reports a change.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class FadingEffectModifierLambda(
    private val backgroundColor: Color,
    private val listState: LazyListState,
    private val fadeHeight: Float,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Each startReplaceGroup here must be matched by an endReplaceGroup, and the outer one
        // closes only after the modifier is built.
        composer.startReplaceGroup(1342724668)
        composer.startReplaceGroup(1868217770)
        composer.endReplaceGroup()
        val colorValue = backgroundColor.value.toLong()
        val isVertical = true
        val invalid = composer.changed(listState) or composer.changed(fadeHeight) or
            composer.changed(false) or composer.changed(colorValue) or composer.changed(isVertical)
        var onDraw = composer.rememberedValue()
        if (invalid || onDraw == Composer.Empty) {
            onDraw = FadingEffectDrawLambda(colorValue, listState, fadeHeight)
            composer.updateRememberedValue(onDraw)
        }
        // FadingEffectDrawLambda implements Function1<ContentDrawScope, Unit>, which is the type
        // of a receiver lambda, so this cast holds.
        @Suppress("UNCHECKED_CAST")
        val result = modifier.drawWithContent(onDraw as ContentDrawScope.() -> Unit)
        composer.endReplaceGroup()
        return result
    }
}
