/*
 * Holds every argument of a StbBaseTvLazyRow call and replays them when invoked during
 * composition, so the row can be handed around as a composable function object. Building the
 * object composes nothing; only invoke draws the row.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlinx.collections.immutable.PersistentList

private class StbBaseTvLazyRowCall(
    private val modifier: Modifier,
    private val items: PersistentList<BaseIdEntity>,
    private val content: @Composable (MutableInteractionSource, () -> Boolean, BaseIdEntity, Int) -> Unit,
    private val onItemClick: (index: Int) -> Unit,
    private val listState: LazyListState,
    private val contentPadding: PaddingValues,
    private val spacing: Dp,
    private val startPadding: Dp,
    private val selectedIndex: Int?,
    private val cardWidth: Dp,
    private val focusColor: Long,
    private val unfocusColor: Long,
    private val title: String,
) {

    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match StbBaseTvLazyRow's parameters;
        // swapping focusColor with unfocusColor (both Long) or spacing with startPadding (both Dp)
        // would still compile but pass the wrong values.
        StbBaseTvLazyRow(
            modifier,
            items,
            content,
            onItemClick,
            listState,
            contentPadding,
            spacing,
            startPadding,
            selectedIndex,
            cardWidth,
            focusColor,
            unfocusColor,
            title
        )
    }
}
