/*
 * Adds one lazy-grid item for each element of items. Each item is drawn by a RowItemLambda in list
 * mode (classId 0), which shares the same list and callbacks. composableLambdaInstance wraps it
 * with a fixed key, and the cast lets LazyGridScope.items accept it as the item content.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlin.reflect.KFunction

@Suppress("ktlint:standard:function-expression-body")
class LazyGridItemsLambda(
	private val items: List<BaseIdEntity>,
	private val onItemSelected: KFunction<*>,
	private val onItemFocused: (Any) -> Unit,
	private val itemContent: Function6<BaseIdEntity, Boolean, Int, (Any) -> Unit, () -> Boolean, MutableInteractionSource, Unit>,
	private val headerContent: (Any?, Any?) -> Unit,
	private val showHeader: Boolean,
	private val isScrolling: () -> Boolean,
	private val rowIndex: Int,
	private val itemsCount: Int,
	private val isFocusEnabled: Boolean,
	private val cornerRadius: Float,
	private val itemBody: Function8<BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int, Unit>,
) : Function1<LazyGridScope, Unit> {
    /**
     * The count comes from items.size, not itemsCount; itemsCount is only passed on to the item
     * controller. Each item looks itself up as items[index] in the same list, so count and lookup
     * stay in step. An empty list adds no items.
     */
    override fun invoke(p1: LazyGridScope): Unit = p1.items(
	    items.size,
	    itemContent = composableLambdaInstance(
		    -519021649,
		    true,
		    RowItemLambda(0, items, onItemSelected, onItemFocused, itemContent, headerContent, showHeader, isScrolling, rowIndex, itemsCount, isFocusEnabled, cornerRadius, itemBody)
	    ) as @Composable LazyGridItemScope.(Int) -> Unit
    )
}
