/*
 * Shows the mobile live events screen: a horizontally scrolling row of category cards above a grid
 * of the events of the selected category. The screen keeps its own remembered copy of the ui
 * state, which a LaunchedEffect refreshes, and the layout and the dispose step read only that
 * copy, never the parameter. On first composition, and on each category tap, a refresh action goes
 * out through onAction. The grid gets the paging source, the selected item id and the current type
 * from the copy. When the screen leaves composition, the paging source's event listener is
 * cleared.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.semantics
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader

/**
 * Every value shown comes from the remembered copy, not from uiState, so a new uiState reaches the
 * layout only after the LaunchedEffect below has copied it, one recomposition later.
 */
@Composable
fun MobileLiveEventsMainScreen(
    uiState: MobileLiveEventsMainUiState.Content,
    onAction: KFunction1<LiveEventsAction, Unit>,
    useLargeTopPadding: Boolean,
) {
    // Seeded from uiState only on first composition and then never set to null, which is what
    // makes the state!! reads below hold.
    var state: MobileLiveEventsMainUiState.Content? by remember { mutableStateOf(uiState) }

    // The Unit key means this runs once: without events of the current category yet, it asks for
    // them (for the first category when the current one is no longer offered). On leaving
    // composition it drops the event listener of the paging source of the last content seen.
    DisposableEffect(Unit) {
        val current = state!!
        // A paging source whose specialId equals the current type id already holds this category's
        // events, so no request is sent. For example, specialId 3 with type id 5 asks for type 5.
        if (current.pagingSourceItems?.specialId() != current.state.type.typeId) {
            @Suppress("UNCHECKED_CAST")
            val types = current.types as PersistentList<SourceDataType>
            // If the type list is empty, neither branch matches and nothing is requested.
            when {
                types.any { it.typeId == current.state.type.typeId } -> onAction(LiveEventsAction.RefreshDataAction(current.state))
                types.isNotEmpty() -> onAction(LiveEventsAction.RefreshDataAction(LiveEventsState.Main(types.first())))
            }
        }
        onDispose {
            // State is read when disposal runs, so the listener cleared belongs to the last
            // content copied in, not to the first.
            if (state != null) {
                when (state) {
                    is MobileLiveEventsMainUiState.Content -> {
                        val onSavedContentState = state as MobileLiveEventsMainUiState.Content
                        // Clearing the listener is the only cleanup here. The paging source itself
                        // is left as it is.
                        onSavedContentState.pagingSourceItems?.setPagingEventListener(null)
                    }

                    else -> {}
                }
            }
        }
    }

    // Keyed on uiState, so each new content object restarts the effect and replaces the copy that
    // the layout and onDispose read.
    LaunchedEffect(uiState) {
        state = uiState
    }

    // Remembered once so the categories row always gets the same lambda; a category loads its
    // events into the grid below.
    val updateCategory = remember {
        // Because remember has no key, the lambda keeps the onAction of first composition, even if
        // a later recomposition passes a different one.
        return@remember { category: SourceDataType -> onAction.invoke(LiveEventsAction.RefreshDataAction(LiveEventsState.Main(category))) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = getAppDimens().value16dp,
                top = if (useLargeTopPadding) getAppDimens().value60dp else getAppDimens().value12dp, end = getAppDimens().value16dp
            )
            .semantics { isContainer = false },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        isPortrait()

        @Suppress("UNCHECKED_CAST")
        MobileLiveEventsMainScreenCategories(state!!.types as PersistentList<SourceDataType>, state!!.state.type.typeId, updateCategory)

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        // Weight 1f gives the grid all the height left below the categories row and the spacer.
        MobileLiveEventsMainScreenVerticalGrid(
            Modifier.weight(1f),
            @Suppress("UNCHECKED_CAST") (state!!.pagingSourceItems as PagingSource<LiveEvent>?),
            state!!.state.type.typeId,
            state!!.selectedItem?.id,
            onAction,
            state!!.state.type,
        )
    }
}

/**
 * Draws one clickable card per type, in list order, with a value8dp gap between neighbours and
 * none before the first card, inside a row that scrolls horizontally when it is too wide.
 */
@Composable
fun MobileLiveEventsMainScreenCategories(list: PersistentList<SourceDataType>, selectedTypeId: Int?, selectCategory: (SourceDataType) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .semantics { isContainer = false },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        list.forEachIndexed { index, item ->
            if (index != 0) {
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }
            // The header is used twice, as the visible text and as the card's content description,
            // so screen readers announce the same label.
            val header = item.getTypeHeader()
            // Only a card whose typeId equals selectedTypeId gets the light surface tint; every
            // other card is transparent. A tap passes the card's item to selectCategory.
            Card(
                onClick = { selectCategory.invoke(item) },
                modifier = Modifier.wrapContentSize()
                    .semantics {
                        contentDescription = header
                    },
                shape = RoundedCornerShape(
                    getAppDimens().value8dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = if (selectedTypeId == item.typeId) getAppColors().surface.opacityLight10 else Color.Transparent,
                ),

                ) {
                Text(
                    modifier = Modifier.padding(
                        start = getAppDimens().value12dp,
                        end = getAppDimens().value12dp,
                        bottom = getAppDimens().value4dp,
                        top = getAppDimens().value4dp
                    ),
                    text = header,
                )
            }
        }
    }
}
