/*
 * Stores a composable renderer and a mutable item-content list; items returns that same list, so
 * edits made through either property are shared.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.Composable

class CustomLazyRowsScopeImpl(val contentItemProvider: @Composable (Any?, Int) -> Unit) : CustomLazyRowsScope {

    val _items: ArrayList<LazyLayoutItemContent> = ArrayList()
    val items: ArrayList<LazyLayoutItemContent>
        get() {
            return _items
        }
}
