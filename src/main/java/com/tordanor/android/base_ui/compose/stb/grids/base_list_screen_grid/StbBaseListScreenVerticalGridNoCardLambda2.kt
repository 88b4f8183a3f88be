/*
 * Holds every argument of one StbBaseVerticalGridNoCard call and replays that call whenever it is
 * invoked with a Composer, so the same grid can be composed again from exactly the saved inputs.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Each field is handed to StbBaseVerticalGridNoCard unchanged and in declaration order;
 * changeFlags and changeFlags1 are the two Compose change-flag words kept for that call.
 */
internal class StbBaseListScreenVerticalGridNoCardLambda2(
    private val source: PagingSource,
    private val index: Int,
    private val title: String,
    private val entity: BaseNameEntity,
    private val state: LazyGridState,
    private val cardContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    private val paddingStart: Dp,
    private val paddingEnd: Dp,
    private val headerContent: Function4<LazyGridItemScope, String, Composer, Int, Unit>,
    private val listener: StbBaseListScreenStateListener,
    private val onEvent: Function1<BaseListEvent, Unit>,
    private val spacing: Dp,
    private val changeFlags: Int,
    private val changeFlags1: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The stored flag words are passed instead of p2; or 1 sets the lowest bit of the first
        // word, which the Compose runtime reads as a forced call, so the grid recomposes even when
        // no argument changed.
        StbBaseVerticalGridNoCard(
            source,
            index,
            title,
            entity,
            state,
            cardContent,
            paddingStart,
            paddingEnd,
            headerContent,
            listener,
            onEvent,
            spacing,
            p1,
            updateChangedFlags(changeFlags or 1),
            updateChangedFlags(changeFlags1)
        )
    }
}
