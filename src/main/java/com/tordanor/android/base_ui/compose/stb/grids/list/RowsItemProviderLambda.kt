/*
 * Reads the rows scope from shared state on each call and returns its items; a null or other scope
 * type makes the cast throw.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.MutableState

class RowsItemProviderLambda(private val customLazyListScopeState: MutableState<CustomLazyRowsScope?>) : () -> Any? {
    override fun invoke(): Any = (customLazyListScopeState.value as CustomLazyRowsScopeImpl).items
}
