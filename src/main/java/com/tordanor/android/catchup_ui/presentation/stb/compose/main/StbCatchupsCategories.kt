/*
 * Draws a horizontal row of catchup category cards for the TV UI and highlights the card whose
 * typeId matches the current one. The row gives its focus requester to the nav bar controller and
 * remembers which card last gained focus, so focus returns to that card when the row is entered
 * again. Right or centre hands focus to the grid. Each card reports focus changes back to the row
 * through one shared callback and sends a SelectType action when clicked.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

import kotlin.reflect.KFunction1

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame

/**
 * Lays out one card per type and owns the row-level focus state that the cards write into through
 * focusLostAction.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbCatchupsScreenCategories(
    types: PersistentList<SourceDataType>,
    typeId: Int?,
    onAction: KFunction1<CatchupAction, Unit>,
    gridRequester: FocusRequester
) {
    val contentRequester = remember { FocusRequester() }
    val controller = LocalNavBarController.current

    // The row starts scrolled to the matching type, or to index 0 when none matches. For example,
    // typeIds [3, 7, 9] with typeId 7 give index 1, and typeId 5 gives -1, which falls back to 0.
    // The index is computed only on first composition.
    val categoryState = rememberLazyListState(initialFirstVisibleItemIndex = remember { types.indexOfFirst { it.typeId == typeId }.takeIf { it != -1 } ?: 0 })
    // Holds the requester of the card that most recently gained focus. It stays null until some
    // card is focused.
    val lastFocusRequester: MutableState<FocusRequester?> = remember { mutableStateOf(null) }

    // Runs once when the row enters composition. It waits a frame so the cards exist before
    // saveRequest is tried on the last focused requester. If no card has been focused yet, that
    // call is skipped.
    LaunchedEffect(Unit) {
        controller.setBasicContentRequesterForFeature(contentRequester)
        awaitFrame()
        lastFocusRequester.value?.saveRequest { }
    }

    // Only a gain of focus is stored, so a card losing focus leaves the previous value in place
    // for the restorer. Remembering this with no keys keeps the lambda stable, so each card's
    // remember(onFocusAction) is not rebuilt.
    val focusLostAction: (FocusRequester, Boolean) -> Unit =
        remember {
            { requester: FocusRequester, isFocused: Boolean ->
                if (isFocused) lastFocusRequester.value = requester
            }
        }
    // The key action is not checked, so this runs for every key event on these keys that reaches
    // the row.
    val keyEventLambda: (KeyEvent) -> Boolean = remember(controller, gridRequester) {
        { event: KeyEvent ->
            when (event.key) {
                // Right and centre move focus on to the grid; left is handled by the first card.
                Key.DirectionRight, Key.DirectionCenter -> gridRequester.requestFocus()
                // Left is a no-op here because the first card consumes it before it bubbles up.
                Key.DirectionLeft -> Unit
            }
            // The event is never consumed at row level.
            false
        }
    }

    // When no card has been focused yet, the restorer falls back to FocusRequester.Default, which
    // leaves the choice of child to default focus search.
    val modifier = Modifier
        .onKeyEvent(keyEventLambda)
        .focusRequester(focusRequester = contentRequester)
        .focusRestorer { lastFocusRequester.value ?: FocusRequester.Default }

    // A vertical nav bar gets a larger start inset from defaultPaddingLike168; otherwise both
    // sides use 80dp.
    val contentPadding = if (AppConfigProvider.config.isVerticalNavBar) {
        PaddingValues(start = getAppDimens().defaultPaddingLike168.dp, end = getAppDimens().value80dp)
    } else {
        PaddingValues(horizontal = getAppDimens().value80dp)
    }

    LazyRow(
        modifier = modifier,
        state = categoryState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
    ) {
        // Items carry no keys. The index is passed on so the card at position 0 can handle left.
        types.forEachIndexed { index, sourceDataType ->
            item {
                StbCatchupsScreenCategoryListItem(sourceDataType.typeId == typeId, sourceDataType, onAction, focusLostAction, index)
            }
        }
    }
}

/**
 * A clickable category card. Selected cards get a dark surface and primary text, the others get a
 * transparent surface and secondary text. Focus overrides both with surface.dark2 and primary
 * text.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalTvMaterial3Api::class)
@Composable
fun StbCatchupsScreenCategoryListItem(
    selected: Boolean,
    type: SourceDataType,
    onAction: KFunction1<CatchupAction, Unit>,
    onFocusAction: (FocusRequester, Boolean) -> Unit,
    index: Int
) {
    // Each card owns its requester and hands it to the row on focus changes, so the row's
    // focusRestorer can target this card.
    val requester = remember { FocusRequester() }
    val controller = LocalNavBarController.current
    // Clicking a category selects its type, the selected one included.
    Card(
        onClick = remember(selected, onAction, type) { { onAction(CatchupAction.SelectType(type)) } },
        modifier = Modifier
            .onKeyEvent(
                remember(controller, index) {
                    { event ->
                        // Left from the first category opens the navigation menu
                        if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN && event.key == Key.DirectionLeft && index == 0) {
                            // Consuming the event keeps it from also reaching the row's own
                            // handler.
                            controller.updateNavBarState(true)
                            true
                        } else false
                    }
                }
            )
            .focusRequester(requester)
            .onFocusChanged(
                remember(onFocusAction) {
                    {
                        // Reports both gain and loss of focus; the row's callback ignores loss.
                        onFocusAction.invoke(requester, it.isFocused)
                    }
                }
            ),
        colors = CardDefaults.colors(
            containerColor = if (selected) getAppColors().surface.dark else Color.Transparent,
            contentColor = if (selected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
            focusedContainerColor = getAppColors().surface.dark2,
            focusedContentColor = getAppColors().textAndIcons.primary,
            pressedContentColor = getAppColors().textAndIcons.primary
        ),
        shape = CardDefaults.shape(RoundedCornerShape(getAppDimens().value4dp)),
        scale = CardScale.None,
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
        )
    ) {
        // Width is bounded by the incoming constraints, so a long header cannot widen the card
        // beyond them.
        Box(
            Modifier
                .wrapContentHeight()
                .wrapContentWidth(unbounded = false)
        ) {
            // Shows the header text derived from the type, padded by 20dp on every side.
            Text(
                text = type.getTypeHeader(),
                modifier = Modifier.padding(getAppDimens().value20dp).wrapContentHeight()
            )
        }
    }
}
