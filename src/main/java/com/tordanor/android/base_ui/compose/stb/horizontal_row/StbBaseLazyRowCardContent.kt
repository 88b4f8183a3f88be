/*
 * Renders one card of a horizontal row as a ColumnScope composable. It starts a focus side effect
 * for the card's index with the grid focus controller. It then calls the supplied content with the
 * interaction source, the scroll check, the item and the index as position.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseIdEntity

private class StbBaseLazyRowCardContent(
    private val index: Int,
    private val gridFocusController: StbGridFocusController,
    private val content: @Composable (interactionSource: MutableInteractionSource, isScrollingActive: () -> Boolean, item: BaseIdEntity?, position: Int) -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val isScrollingActive: () -> Boolean,
    private val resultItem: BaseIdEntity?,
    private val requester: FocusRequester,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The effect is keyed on Unit, so it starts once when the card enters composition and is
        // disposed when the card leaves. The remember call keeps the same effect object across
        // recompositions while index and controller stay the same.
        DisposableEffect(Unit, remember(null, index, gridFocusController) { StbBaseLazyRowFocusEffect(index, gridFocusController, requester) })

        content(interactionSource, isScrollingActive, resultItem, index)
    }
}
