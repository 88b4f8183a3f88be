/*
 * Builds the set-top-box TV main screen as a row with a category list on the left and the channel
 * grid for the selected category on the right. StbTvMainScreenGrid reads the category list, the
 * current category and the selected channel from the UI state and passes them to both panes, along
 * with one action callback and one external key handler. Each category card records itself as the
 * last focused item, and the list's focus restorer sends returning focus there. A card also hands
 * its requester to the nav bar controller on a left key press, so the nav bar can later send focus
 * back to it.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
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
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction1

/**
 * Shows the vertical category list, scrolled so the selected category is first, and manages which
 * card gets focus when focus comes back to the list.
 */
@Composable
fun StbTvMainScreenCategories(
    modifier: Modifier,
    types: PersistentList<SourceDataType>,
    selectedTypeId: Int?,
    onAction: KFunction1<Action, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Attached to the whole list, so the nav bar controller can move focus into the list and not
    // into a single card.
    val contentFocusRequester = remember { FocusRequester() }
    val navController = LocalNavBarController.current

    LaunchedEffect(Unit) {
        // Wait one frame so the requester is attached before handing it to the nav bar
        awaitFrame()
        navController.setBasicContentRequesterForFeature(contentFocusRequester)
    }

    // Computed once, on the first composition. For example, if selectedTypeId matches the fourth
    // type, this is 3. If there is no match, including a null id, indexOfFirst gives -1 and the
    // list starts at 0.
    val selectedItemIndex = remember {
        val selectedTypeIndex = types.indexOfFirst { it.typeId == selectedTypeId }
        if (selectedTypeIndex == -1) 0 else selectedTypeIndex
    }
    // Uses the index as the first visible item, so the selected category starts at the top of the
    // list, below the content padding.
    val listState = rememberLazyListState(selectedItemIndex)
    // Holds the requester of the most recently focused card; focusRestorer reads it.
    val lastFocusedRequesterState = remember { mutableStateOf<FocusRequester?>(null) }
    // Remembered with no keys, so every card gets the same lambda instance and its own
    // remember(onItemFocused) stays stable.
    val onItemFocused: (Boolean, FocusRequester) -> Unit = remember {
        { isFocused, requester ->
            if (isFocused) lastFocusedRequesterState.value = requester
        }
    }
    val customFocusManager = LocalCustomFocusManager.current
    // Key events on the list are first passed to onExternalKeyEvents, and the event is consumed
    // only if that handler returns true.
    LazyColumn(
        modifier = modifier
            .focusRequester(contentFocusRequester)
            .onKeyEvent(
                remember(customFocusManager, onExternalKeyEvents) {
                    { keyEvent: KeyEvent -> onExternalKeyEvents(keyEvent) }
                },
            )
            .focusRestorer {
                // If no card has registered yet, FocusRequester.Default lets the focus system
                // choose the child.
                lastFocusedRequesterState.value ?: FocusRequester.Default
            },
        state = listState,
        contentPadding = PaddingValues(vertical = appDimens.value137dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(appDimens.value28dp),
    ) {
        // Only the card whose typeId equals selectedTypeId is drawn as selected.
        itemsIndexed(items = types) { index, type ->
            StbTvMainScreenCategoryListItem(
                selectedTypeId == type.typeId,
                type,
                onAction,
                onItemFocused,
                index,
            )
        }
    }
}

/**
 * Draws one category card that can take focus. Clicking it switches the main screen to this
 * category, and it reports its focus changes upward.
 */
@Composable
fun StbTvMainScreenCategoryListItem(
    isSelected: Boolean,
    type: SourceDataType,
    onAction: KFunction1<Action, Unit>,
    onItemFocused: (Boolean, FocusRequester) -> Unit,
    index: Int,
) {
    // Each card has its own requester, used by both the restorer and the nav bar.
    val requester = remember { FocusRequester() }
    val navController = LocalNavBarController.current

    // Clicking the category already selected does nothing. Any other card sends an
    // UpdateModelAction that builds a MainScreen model for this type.
    Card(
        onClick = {
            if (!isSelected)
                onAction(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.MainScreen(null, null, type), null, NavigationItems.LIVE, false))
        },
        modifier = Modifier
            .focusRequester(requester)
            .onKeyEvent(
                remember(index, navController) {
                    { keyEvent: KeyEvent ->
                        // Let the nav bar return to this item when focus leaves to the left
                        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
                            navController.setBasicContentRequesterForFeature(requester)
                        }
                        // Returning false leaves the key unconsumed, so the normal left focus move
                        // still happens.
                        false
                    }
                },
            )
            .onFocusChanged(
                remember(onItemFocused) {
                    { focusState -> onItemFocused(focusState.isFocused, requester) }
                },
            )
            .fillMaxWidth(),
        shape = CardDefaults.shape(RoundedCornerShape(appDimens.value4dp)),
        colors = CardDefaults.colors(
            containerColor = if (isSelected) appColors.surface.dark else Color.Transparent,
            contentColor = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
            focusedContainerColor = appColors.surface.dark2,
            focusedContentColor = appColors.textAndIcons.primary,
            pressedContentColor = appColors.textAndIcons.primary,
        ),
        scale = CardScale.None,
        border = CardDefaults.border(Border.None, Border.None),
    ) {
        // The selected card keeps its dark container and primary text color even when it is not
        // focused.
        Text(text = type.getTypeHeader(), modifier = Modifier.padding(appDimens.value20dp))
        // The selected item is the fallback target when focus is restored to the list
        if (isSelected) {
            // Runs once, when this card enters composition as the selected one. It marks the card
            // as last focused without it being focused, and any real focus event on another card
            // later replaces it.
            LaunchedEffect(Unit) {
                onItemFocused(true, requester)
            }
        }
    }
}

/**
 * Lays out the category column, a spacer and the channel grid, with side padding and widths set by
 * whether the nav bar is vertical.
 */
@Composable
fun StbTvMainScreenGrid(
    state: TvMainUiState.ContentGridType,
    onAction: KFunction1<Action, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // One CustomFocusManager instance is kept across recompositions and provided to everything
    // inside the row.
    CompositionLocalProvider(LocalCustomFocusManager provides remember { CustomFocusManager(true) }) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = if (AppConfigProvider.config.isVerticalNavBar) appDimens.value109dp else appDimens.value56dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The category column's share of the row's width. For example, in a row 1800 px wide,
            // 0.127 gives about 229 px and 0.1375 gives about 248 px.
            val weight = remember {
                if (AppConfigProvider.config.isVerticalNavBar) 0.127f
                else 0.1375f
            }
            // The selected id comes from the current model's type, so a click on a card shows up
            // here only after the state is updated.
            StbTvMainScreenCategories(
                modifier = Modifier
                    .fillMaxWidth(weight)
                    .fillMaxHeight(),
                types = state.types,
                selectedTypeId = state.state.type.typeId,
                onAction = onAction,
                onExternalKeyEvents = onExternalKeyEvents,
            )

            // The gap is narrower with a vertical nav bar, which already takes more start padding.
            // The grid that follows takes all the width left over through weight(1f).
            Spacer(Modifier.width(if (AppConfigProvider.config.isVerticalNavBar) appDimens.value25dp else appDimens.value40dp))
            // The channels of the selected type, starting on the selected channel.
            StbTvMainScreenGridComponent(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                focusedItemTypeId = state.selectedChannel?.id,
                itemsSource = state.pagingSourceChannels,
                onExternalKeyEvents = onExternalKeyEvents,
                onAction = onAction,
                selectedSourceListType = state.state.type,
                screenSourceId = state.state.extrasId,
                isEpgListEmpty = false,
            )
        }
    }
}
