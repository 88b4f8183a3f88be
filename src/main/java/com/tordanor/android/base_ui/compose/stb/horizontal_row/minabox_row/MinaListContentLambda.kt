/*
 * Wraps a MinaList call as a reusable composable lambda object. The modifier, items, pixel
 * dimensions, state, per-item content and padding are captured once at construction.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.common.entity.ListDto

class MinaListContentLambda(
    private val modifier: Modifier,
    private val items: ListDto<*>,
    private val dimensions: MinaListPxDimensions,
    private val state: MinaListState,
    private val itemContent: @Composable (index: Int, item: Any?) -> Unit,
    private val contentPadding: PaddingValues,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every captured value is forwarded by name without change, so each invocation renders the
        // same arguments; nothing is recomputed here.
        MinaList(
            modifier = modifier,
            items = items,
            dimensions = dimensions,
            state = state,
            itemContent = itemContent,
            contentPadding = contentPadding,
        )
    }

}
