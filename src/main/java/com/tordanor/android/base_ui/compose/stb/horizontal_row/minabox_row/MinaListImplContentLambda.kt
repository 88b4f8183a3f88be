/*
 * Wraps a MinaListImpl call as a composable lambda object that holds the modifier, state, pixel
 * dimensions, padding and the scope-building block, and forwards them on every invocation.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class MinaListImplContentLambda(
    private val modifier: Modifier,
    private val state: MinaListState,
    private val dimensions: MinaListPxDimensions,
    private val contentPadding: PaddingValues,
    private val content: MinaListScopeImpl.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The content block is handed over as is and is not run here.
        MinaListImpl(
            modifier = modifier,
            state = state,
            dimensions = dimensions,
            contentPadding = contentPadding,
            content = content,
        )
    }

}
