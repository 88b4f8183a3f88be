/*
 * Stores the grid's parameters and, when called from composition, passes them unchanged to
 * MobileSimpleVerticalGridContent, so the whole grid can be handed around as one no-argument
 * composable call.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseIdEntity

import kotlinx.collections.immutable.PersistentList

internal class MobileSimpleVerticalGridLambda6(
    private val items: PersistentList<BaseIdEntity>,
    private val lazyGridState: LazyGridState,
    private val loadPageIfNeed: (Int) -> Unit,
    private val stubItem: BaseIdEntity,
    private val cardHeight: Dp,
    private val contentItem:
        @Composable (BaseIdEntity) -> Unit,
    private val click: (BaseIdEntity) -> Unit,
    private val cardWidth: Dp,
    private val contentPadding: PaddingValues,
) {
    @Composable
    operator fun invoke() {
        // Arguments go positionally in constructor order, so reordering either parameter list must
        // be mirrored in the other to keep same-typed values, such as the two Dp sizes, from
        // swapping.
        MobileSimpleVerticalGridContent(
            items,
            lazyGridState,
            loadPageIfNeed,
            stubItem,
            cardHeight,
            contentItem,
            click,
            cardWidth,
            contentPadding,
        )
    }
}
