/*
 * Draws the set-top-box EPG's source types as focusable cards in a LazyRow, with the selected type
 * highlighted. Key events go first to the focused card and then up to the row. A card consumes
 * only Left at index 0, so Down reaches the row's handler. When a card gains focus it stores its
 * requester in shared state, and focusRestorer reads that state when focus comes back into the
 * row. A click sends EpgAction.SelectType, and the highlight moves only when the caller recomposes
 * with a new typeId.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Text
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.epg_core.entity.EpgAction
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

/**
 * The EPG's row of source types, as the catch-up screen has it: a click selects the type, Down
 * moves to the channel preview (typeRequester), Left from the first type opens the navigation
 * menu, and coming back restores the last focused type. categoryRequester focuses the row.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbEpgScreenTypes(
    types: PersistentList<SourceDataType>,
    typeId: Int?,
    onAction: KFunction1<Action, Unit>,
    typeRequester: FocusRequester,
    categoryRequester: FocusRequester,
) {
    // Read once per composition; the Left handler on the first card calls updateNavBarState(true)
    // on this controller.
    val controller = LocalNavBarController.current
    // Opens scrolled to the selected type, or to the first one when it isn't in the list.
    val rowState = rememberLazyListState(remember { types.indexOfFirst { it.typeId == typeId }.coerceAtLeast(0) })
    // Holds the requester of the card that last had focus. It stays null until some card is
    // focused, and until then focusRestorer falls back to FocusRequester.Default.
    val lastFocusRequester = remember { mutableStateOf<FocusRequester?>(null) }
    LazyRow(
        modifier = Modifier
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    // Only KeyDown is handled, so the matching KeyUp is not consumed here.
                    typeRequester.requestFocus()
                    // Returning true stops the event, so default focus search doesn't also move
                    // focus downward.
                    true
                } else false
            }
            .focusRequester(categoryRequester)
            .focusRestorer { lastFocusRequester.value ?: FocusRequester.Default },
        state = rowState,
        contentPadding = PaddingValues(horizontal = getAppDimens().value80dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
    ) {
        // No item key is given, so each card's remembered requester stays with its position in the
        // list, not with its type.
        itemsIndexed(types) { index, type ->
            val requester = remember { FocusRequester() }
            // For example, if typeId matches the third type, only that card gets the surface.dark
            // container and primary text while unfocused; the others are transparent with
            // secondary text.
            val selected = type.typeId == typeId
            // The click only sends the action; the highlight changes when the caller passes the
            // new typeId back in.
            Card(
                onClick = { onAction(EpgAction.SelectType(type)) },
                modifier = Modifier
                    .onKeyEvent { event ->
                        // Left from the first type opens the navigation menu.
                        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft && index == 0) {
                            // On any other card, Left returns false and normal focus movement to
                            // the previous card applies.
                            controller.updateNavBarState(true)
                            // Consuming the event keeps focus search from also trying to move left
                            // past the first card.
                            true
                        } else false
                    }
                    .focusRequester(requester)
                    .onFocusChanged { if (it.isFocused) lastFocusRequester.value = requester },
                colors = CardDefaults.colors(
                    containerColor = if (selected) getAppColors().surface.dark else Color.Transparent,
                    contentColor = if (selected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
                    focusedContainerColor = getAppColors().surface.dark2,
                    focusedContentColor = getAppColors().textAndIcons.primary,
                ),
                shape = CardDefaults.shape(RoundedCornerShape(getAppDimens().value4dp)),
                scale = CardScale.None,
                border = CardDefaults.border(border = Border.None, focusedBorder = Border.None),
            ) {
                // The padding sits inside the card, so the focused background covers it.
                Text(text = type.getTypeHeader(), modifier = Modifier.padding(getAppDimens().value20dp))
            }
        }
    }
}
