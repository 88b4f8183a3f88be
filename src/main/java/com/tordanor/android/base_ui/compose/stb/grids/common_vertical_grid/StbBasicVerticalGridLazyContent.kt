/*
 * Builds the grid's item list. When called with a LazyGridScope, it bundles its constructor values
 * into one StbBasicVerticalGridCardItem and then registers one grid item for each entry in the
 * list held by state. Each of those items renders through that shared card item, passing only its
 * own index. Because the class is itself a (LazyGridScope) -> Unit, an instance can be passed
 * anywhere a grid content block is expected. contentBuilder is handed on in the eight-argument
 * shape the card item takes: a ComposableLambda is wrapped in a plain lambda, and any other value
 * is cast directly.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * Apart from state and contentBuilder, every value is stored only to be forwarded unchanged to the
 * card item.
 */
internal class StbBasicVerticalGridLazyContent(
    private val state: State<List<BaseIdEntity?>>,
    private val onSelect: (Int) -> Unit,
    private val entity: BaseNameEntity,
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val isTvShow: Boolean,
    private val onFocus: (KeyEvent) -> Boolean,
    private val selectedIndex: Int,
    private val isActive: Boolean,
    private val navBarController: NavBarController,
    private val requester: FocusRequester?,
    private val focusManager: FocusManager,
    private val isFocusable: Boolean,
    private val spacing: Float,
    private val onSelectRequester: (Any) -> Unit,
    private val contentBuilder: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    private val columns: Int,
    private val listener: StbBaseListScreenStateListener,
    private val headerCount: Int,
    private val showHeader: Boolean,
    private val isEnabled: Boolean,
    private val hasMore: Boolean,
) : (LazyGridScope) -> Unit {
    /**
     * The Function8 cast cannot check its type arguments at runtime, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: LazyGridScope) {
        // At runtime a six-parameter composable also takes a Composer and an Int, which is why the
        // card item expects a Function8.
        val itemContent = StbBasicVerticalGridCardItem(
            onSelect,
            entity,
            updatersMap,
            itemWidth,
            itemHeight,
            isTvShow,
            onFocus,
            selectedIndex,
            isActive,
            navBarController,
            requester,
            focusManager,
            isFocusable,
            state,
            spacing,
            onSelectRequester,
            // A composable lambda answers arity 2 to a function-type cast, so it is called through ComposableLambda.
            (contentBuilder as? ComposableLambda)?.let { lambda -> { a, b, c, d, e, f, g, h -> lambda.invoke(a, b, c, d, e, f, g, h); Unit } }
                ?: contentBuilder as Function8<BaseNameEntity?, Modifier, MutableInteractionSource?, FocusRequester?, Function2<Composer, Int, Unit>, Int, Composer, Int, Unit>,
            columns,
            listener,
            headerCount,
            showHeader,
            isEnabled,
            hasMore,
        )
        // The item count is the list size when the scope is built, with null entries counted too.
        // Each item calls the shared card with its LazyGridItemScope receiver, its index, the
        // current composer and 0 as the changed-flags argument.
        content.items(count = state.value.size) { index -> itemContent.invoke(this, index, currentComposer, 0) }
    }
}
