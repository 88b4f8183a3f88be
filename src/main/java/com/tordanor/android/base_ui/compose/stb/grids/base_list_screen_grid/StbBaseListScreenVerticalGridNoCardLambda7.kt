/*
 * Holds every argument of one StbLazyVerticalGridNoCard call and replays that call whenever it is
 * invoked with a Composer, so the grid can be composed again from the saved inputs, including the
 * bottom padding and the key-event callback.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Fields are forwarded in declaration order; the larger parameter list needs three change-flag
 * words, changeFlags to changeFlags2, instead of two.
 */
internal class StbBaseListScreenVerticalGridNoCardLambda7(
    private val source: PagingSource<BaseNameEntity>,
    private val listener: StbBaseListScreenStateListener,
    private val cardContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    private val topPadding: Dp,
    private val sidePadding: Dp,
    private val spacing: Dp,
    private val entity: BaseNameEntity,
    private val gridStart: Dp,
    private val gridEnd: Dp,
    private val state: LazyGridState,
    private val index: Int,
    private val cells: GridCells,
    private val onExternalKeyEvents: Function1<KeyEvent, Boolean>,
    private val isDefaultBack: Boolean,
    private val requester: FocusRequester,
    private val showPlaceholder: Boolean,
    private val bottomPadding: Dp,
    private val changeFlags: Int,
    private val changeFlags1: Int,
    private val changeFlags2: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // p2 is not forwarded; or 1 sets the lowest bit of the first saved word, which the Compose
        // runtime treats as a forced call, while the other two words are passed through
        // updateChangedFlags unchanged.
        StbLazyVerticalGridNoCard(
            source,
            listener,
            cardContent,
            topPadding,
            sidePadding,
            spacing,
            entity,
            gridStart,
            gridEnd,
            state,
            index,
            cells,
            onExternalKeyEvents,
            isDefaultBack,
            requester,
            showPlaceholder,
            bottomPadding,
            p1,
            updateChangedFlags(changeFlags or 1),
            updateChangedFlags(changeFlags1),
            updateChangedFlags(changeFlags2)
        )
    }
}
