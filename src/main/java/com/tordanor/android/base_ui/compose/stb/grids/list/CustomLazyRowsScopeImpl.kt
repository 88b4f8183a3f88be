package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.Composable

class CustomLazyRowsScopeImpl(val contentItemProvider: @Composable (Any) -> Unit) {

    /**
     * items returns this same list, so changes show through both.
     */
    val _items: ArrayList<Any> = ArrayList()
    val items: ArrayList<Any>
        get() {
            return _items
        }
}
