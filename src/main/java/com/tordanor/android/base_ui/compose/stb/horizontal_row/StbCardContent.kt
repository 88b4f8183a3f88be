/*
 * Composes one card's body: it installs a focus restore effect built from StbRowFocusHandler, then
 * draws the caller's content with the interaction source, the scrolling check, the item and its
 * index. The effect must be set up in the same composition as the content so the selected card
 * registers its requester with the grid controller.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseIdEntity

private class StbCardContent(
    private val selectedIndex: Int?,
    private val index: Int,
    private val gridFocusController: StbGridFocusController,
    private val content: @Composable ((MutableInteractionSource, () -> Boolean, BaseIdEntity, Int) -> Unit),
    private val source: MutableInteractionSource,
    private val isScrollingActive: () -> Boolean,
    private val cardItem: BaseIdEntity,
    private val requester: FocusRequester,
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The handler is remembered per selectedIndex, index and controller, so it is rebuilt only
        // when one of these changes; a new requester alone keeps the old handler.
        val focusEffect = remember(selectedIndex, index, gridFocusController) {
            StbRowFocusHandler(
                selectedIndex = selectedIndex,
                index = index,
                controller = gridFocusController,
                requester = requester
            )
        }
        // Keyed on Unit, the effect runs once when the card enters composition and not again when
        // focusEffect is rebuilt; the cast works because StbRowFocusHandler is a (Any) -> Any that
        // accepts the effect scope.
        DisposableEffect(Unit, focusEffect as DisposableEffectScope.() -> DisposableEffectResult)
        content(source, isScrollingActive, cardItem, index)
    }
}
