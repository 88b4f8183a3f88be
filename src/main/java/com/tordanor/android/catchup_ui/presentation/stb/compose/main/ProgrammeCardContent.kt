/*
 * Lays out one catchup programme card inside a column: a grid selection provider first, then the
 * card showing the programme's name and its start and end seconds. Both calls receive the same
 * interaction source, so the card and the provider work from one shared interaction state.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

// Content of a programme card
@Composable
fun ColumnScope.ProgrammeCardContent(
    programme: CatchupProgramme,
    enabled: Boolean,
    listener: StbBaseListScreenStateListener,
    index: Int,
    requester: FocusRequester,
    selectedId: Int?,
    source: MutableInteractionSource
) {
    // withSideEffect is the negation of enabled, so a disabled card passes true; blockDefault and
    // isForceEnable are always false here, and the programme id goes in as the item id next to the
    // given selected id.
    StbGridSelectedProvider(
        screenStateListener = listener,
        index = index,
        requester = requester,
        initialSelectedId = selectedId,
        itemId = programme.id,
        interactionSource = source,
        blockDefault = false,
        withSideEffect = !enabled,
        isForceEnable = false
    )

    StbCatchupProgrammeCard(
        title = programme.name,
        show_start = programme.startSec,
        show_end = programme.endSec,
        interactionSource = source
    )

}
