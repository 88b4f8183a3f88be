/*
 * Holds every argument of StbBaseHorizontalFakeFocusableRow except the Composer and the changed
 * flags, so the call can be replayed later as a plain (Composer, Int) -> Unit function. The fields
 * are fixed at construction and forwarded in the same order on each replay. Only the Composer
 * comes from the caller.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlin.reflect.KFunction

@Suppress("ktlint:standard:function-expression-body")
class FakeFocusableRowLambda(
	private val dto: ListDto,
	private val content: Function8<BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int, Unit>,
	private val state: LazyGridState,
	private val spacing: Float,
	private val title: String?,
	private val onItemSelected: KFunction<*>,
	private val onItemFocused: (Any) -> Unit,
	private val itemContent: Function6<BaseIdEntity, Boolean, Int, (Any) -> Unit, () -> Boolean, MutableInteractionSource, Unit>,
	private val headerContent: (Any?, Any?) -> Unit,
	private val showHeader: Boolean,
	private val isFocusEnabled: Boolean,
	private val isVisible: Boolean,
	private val isScrollable: Boolean,
	private val startPadding: Float,
	private val endPadding: Float,
	private val rowIndex: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is ignored. Each replay passes updateChangedFlags(1) rather than the caller's bits, so
     * the row always receives the same flags however it was invoked.
     */
    override fun invoke(p1: Composer, p2: Int): Unit =
		StbBaseHorizontalFakeFocusableRow(
			dto, content, state, spacing, title, onItemSelected, onItemFocused, itemContent, headerContent, showHeader, isFocusEnabled, isVisible, isScrollable, startPadding, endPadding, rowIndex, p1, updateChangedFlags(1)
		)
}
