/*
 * Bundles what one vertical-row content item needs: the entity, its Mina list dimensions and
 * state, two callbacks, a width, the shared grid state and its vertical index.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import kotlin.reflect.KFunction

/**
 * As a data class, two instances are equal only when every field, callbacks included, is equal.
 */
data class StbVerticalRowsContentItemParams(
    val contentItem: BaseIdEntity,
    val dimensions: MinaListPxDimensions,
    val minaState: MinaListState,
    val linkInternalState: KFunction<*>,
    val updateSelectedRowValues: (Any) -> Unit,
    val width: Dp,
    val baseState: LazyGridState,
    val verticalIndex: Int,
)
