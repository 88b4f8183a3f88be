/*
 * Stores the arguments of StbBaseHorizontalFakeRowContent and replays the call when invoked with a
 * Composer. It keeps two changed-flag words from construction instead of using a fixed value.
 * Compared with FakeFocusableRowLambda, it carries no title.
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
class FakeRowContentLambda(
	private val dto: ListDto,
	private val content: Function8<BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int, Unit>,
	private val state: LazyGridState,
	private val spacing: Float,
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
	private val changedFlags: Int,
	private val changedFlags2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is ignored. The first stored word has the 1 bit ORed in before updateChangedFlags, so
     * 0x30 becomes 0x31. The second word goes through updateChangedFlags without that change, so
     * the row sees the flags captured when this object was built.
     */
    override fun invoke(p1: Composer, p2: Int): Unit =
		StbBaseHorizontalFakeRowContent(
			dto, content, state, spacing, onItemSelected, onItemFocused, itemContent, headerContent, showHeader, isFocusEnabled, isVisible, isScrollable, startPadding, endPadding, rowIndex, p1, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags2)
		)
}
