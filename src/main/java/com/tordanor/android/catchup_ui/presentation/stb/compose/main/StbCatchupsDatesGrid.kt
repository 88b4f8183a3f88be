/*
 * Renders a fixed-width, one-column lazy grid of date cards for a set-top-box catch-up screen,
 * where each date is a Long in epoch milliseconds, and calls onAction with a card's date when that
 * card is clicked. StbCatchupsDatesGrid provides the dates focus manager as a composition local,
 * keeps its own copy of the selected date and hands everything to StbCatchupsDatesGridContent. The
 * grid and every card share one StbBaseListScreenStateListener. Each card passes its index, focus
 * requester and interaction source to StbGridSelectedProvider through that listener, and the
 * grid's focus restorer reads the focus helper back from the same listener.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

/**
 * Entry point for the dates column, and the only place where the listener and scroll state are
 * created, so both survive recomposition of the content.
 */
@Composable
fun StbCatchupsDatesGrid(
    items: PersistentList<Long>,
    selectedDate: Long?,
    onAction: (Long) -> Unit,
    customFocusManagerForDates: CustomFocusManager,
    isFirstInit: Boolean,
) {
    CompositionLocalProvider(
        LocalCustomFocusManager provides customFocusManagerForDates
    ) {
        // Remembered without a key; it starts at the first date and reports focus to the dates manager.
        val screenState = remember { StbBaseListScreenStateListener(0, customFocusManagerForDates) }
        // Starts as null, so on the first frame no card is drawn as selected until the effect
        // below has run.
        var resultSelectedDate by remember { mutableStateOf<Long?>(null) }

        // Restarts whenever selectedDate changes and copies it into local state after composition.
        // For example, a change from date A to date B recolours B's card one frame after the
        // parent passes B.
        LaunchedEffect(selectedDate) {
            resultSelectedDate = selectedDate
        }

        // The grid state is remembered at this call site, so the scroll position survives
        // recomposition of the content.
        StbCatchupsDatesGridContent(
            list = items,
            selectedDate = resultSelectedDate,
            state = rememberLazyGridState(),
            onAction = onAction,
            screenState = screenState,
            isFirstInit = isFirstInit
        )
    }
}

/**
 * Draws one Card per date, highlights the card whose value equals selectedDate, and lets
 * StbGridSelectedProvider handle focus through screenState.
 */
@Composable
internal fun StbCatchupsDatesGridContent(
    list: PersistentList<Long>,
    selectedDate: Long?,
    state: LazyGridState,
    onAction: (Long) -> Unit,
    screenState: StbBaseListScreenStateListener,
    isFirstInit: Boolean,
) {
    // One fixed column makes this a vertical list, and focusGroup makes the cards one focus unit,
    // so leaving and re-entering the column goes through the restorer.
    LazyVerticalGrid(
        modifier = Modifier
            .width(appDimens.value207dp)
            .padding(top = appDimens.value40dp)
            .fillMaxHeight(1f)
            .focusGroup()
            .focusRestorer {
                // The lambda supplies the requester to use when focus restoration fails: the
                // listener's current focus helper if there is one, otherwise the default
                // requester. Any exception thrown while reading that state also falls back to the
                // default.
                try {
                    screenState.listScreenState.value.focusHelper?.focusRequester
                        ?: FocusRequester.Default
                } catch (e: Exception) {
                    FocusRequester.Default
                }
            },
        columns = GridCells.Fixed(1),
        state = state,
        verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
    ) {
        // Keys are the dates themselves, so the list must not contain duplicate dates, because
        // lazy grid keys have to be unique.
        itemsIndexed(
            items = list,
            key = { _, item -> item },
        ) { index, item ->
            key(item) {
                // Remembered per key, so the interaction source and the requester stay with their
                // date when the list is reordered.
                val source = remember { MutableInteractionSource() }
                val localRequester: FocusRequester = remember { FocusRequester() }
                // The click lambda is remembered without keys, so it keeps the onAction that was
                // passed on the card's first composition.
                Card(
                    modifier = Modifier
                        .width(appDimens.value207dp)
                        .height(appDimens.value68dp)
                        .focusRequester(localRequester),
                    onClick = remember { { onAction(item) } },
                    colors = CardDefaults.colors(
                        containerColor = if (item == selectedDate) {
                            // Unfocused selected card. A focused card uses surface.dark2 whether
                            // or not it is selected.
                            appColors.surface.dark
                        } else {
                            // Unfocused card that is not selected.
                            appColors.surface.dark3
                        },
                        contentColor = appColors.textAndIcons.secondary,
                        focusedContainerColor = appColors.surface.dark2,
                        focusedContentColor = appColors.textAndIcons.primary,
                        pressedContentColor = appColors.textAndIcons.primary
                    ),
                    interactionSource = source,
                    shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value4dp)),
                    border = CardDefaults.border(
                        border = Border.None,
                        focusedBorder = Border.None,
                        pressedBorder = Border.None
                    ),
                    scale = CardScale.None
                ) {
                    // Centres the label inside the card, with horizontal padding on both sides.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(horizontal = appDimens.value16dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Arguments are passed by position. The selected date and this card's date
                        // are passed as Int, and the eighth flag is true only when isFirstInit is
                        // false.
                        StbGridSelectedProvider(
                            screenState,
                            index,
                            localRequester,
                            selectedDate?.toInt(),
                            item.toInt(),
                            source,
                            false,
                            !isFirstInit,
                            false
                        )
                        // The label is formatted from this card's milliseconds, and the localized
                        // string for R.string.today is passed to the formatter as well.
                        StbTextBody1BoldTv(
                            text = DateFormatUtilsProvider.utils.formatMillisToDayOfWeekDayMonthSimple(
                                item,
                                LocalAppLocalizator.current.engine.translateById(R.string.today)
                            ),
                            align = TextAlign.Center, color = null
                        )
                    }
                }
            }
        }
    }
}
