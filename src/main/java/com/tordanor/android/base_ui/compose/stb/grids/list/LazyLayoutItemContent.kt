/*
 * Pairs an item with the composable that renders it, called with that item and its index.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.Composable

data class LazyLayoutItemContent(
    val item: Any?,
    val itemContent: @Composable (item: Any?, index: Int) -> Unit
)
