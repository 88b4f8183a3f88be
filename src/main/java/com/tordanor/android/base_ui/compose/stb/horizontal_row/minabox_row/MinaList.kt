package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.tordanor.android.ServerRelaxEngineImpl
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.minabox.MinaBoxScrollDirection
import com.tordanor.android.epg_ui.presentation.roundToPx
import com.tordanor.android.utils.device.rememberMinaListState

@Composable
fun MinaList(
    modifier: Modifier = Modifier,
    dto: ListDto,
    dimensions: MinaListPxDimensions,
    state: MinaListState,
    function: @Composable (Int, Any?) -> Unit,
    values: PaddingValues = PaddingValues(0.dp)
) {
    // This is remembered per dto, function and dimensions, so the content lambda keeps its
    // identity across recompositions until one of them changes.
    val content: MinaListScopeImpl.() -> Unit = remember(dto, function, dimensions) {
        {
            items(dto, dimensions, function)
        }
    }
    MinaListImpl(modifier = modifier, state = state, dimensions = dimensions, values = values, content)
}

@Composable
fun MinaListImpl(
    modifier: Modifier = Modifier,
    state: MinaListState = rememberMinaListState(),
    dimensions: MinaListPxDimensions = roundToPx(
        MinaListDefaults.dimensions,
        LocalDensity.current
    ),
    values: PaddingValues = PaddingValues(0.dp),
    function: MinaListScopeImpl.() -> Unit
) {

    // A new scope is built on every composition, so no items are kept from an earlier pass.
    val cota = MinaListScopeImpl()
    // The scope must be filled before itemsContent is read below. Reading it first would give
    // a count of 0.
    function(cota)
    // Dimensions are written into state on every composition, so state always matches what was
    // passed in.
    state.dimensions = dimensions

    // With no items registered, the count is 0 rather than null.
    val counting = cota.itemsContent?.count ?: 0
    // The index mapper is rebuilt on every composition from the current item count.
    state.indexMapper = ServerRelaxEngineImpl(counting, 2)

    MinaBox(
        modifier = modifier,
        state = state.minaBoxState,
        contentPadding = values,
        orientation = MinaBoxScrollDirection.HORIZONTAL,
        {
            // Nothing is laid out when no items were registered.
            cota.itemsContent?.let { items(it, dimensions) }
        }
    )
}
