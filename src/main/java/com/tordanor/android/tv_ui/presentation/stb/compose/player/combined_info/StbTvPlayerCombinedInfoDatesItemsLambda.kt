/*
 * Builds the content of a lazy row or column of date cards, one per millisecond timestamp in
 * items, and tracks which card should get focus back. Because the class implements
 * Function1<LazyListScope, Unit>, an instance can be passed wherever lazy list content is
 * expected. Each card writes its own FocusRequester into the shared lastRequester state in two
 * cases: once after the first frame if it shows the selected date and nothing is stored yet, and
 * again whenever it gains focus. Clicking a card reports its timestamp through updateSelectedDate,
 * while the highlighted date comes from the fixed selectedDate value.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults

import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard

import kotlinx.coroutines.android.awaitFrame

/**
 * lastRequester is owned by the caller and outlives these cards, so the value it holds after
 * scrolling or recomposition decides where focus is restored.
 */
class StbTvPlayerCombinedInfoDatesItemsLambda(
    private val items: List<Long>,
    private val selectedDate: Long,
    private val selectedTextColor: Color,
    private val defaultTextColor: Color,
    private val focusedTextColor: Color,
    private val lastRequester: MutableState<FocusRequester?>,
    private val updateSelectedDate: (Long) -> Unit,
    private val today: String,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        content: LazyListScope
    ) {
        // No key is given, so the remembered interaction source, requester and listener belong to
        // the list position rather than to the timestamp.
        content.items(items) { item: Long ->
            val interactionSource: MutableInteractionSource = remember {
                MutableInteractionSource()
            }
            val focusRequester: FocusRequester = remember {
                FocusRequester()
            }
            // Once the first frame is drawn, the selected date's card becomes the one to restore focus to
            LaunchedEffect(
                key1 = Unit,
                block = {
                    while (true) {
                        // Waiting one frame lets the card be composed with its focusRequester
                        // modifier before its requester is stored.
                        awaitFrame()
                        val selected = selectedDate
                        val date = item
                        if (date == selected) {
                            // A stored requester, such as one set by a card that gained focus, is
                            // kept, so the selected date only fills an empty slot.
                            if (lastRequester.value == null) {
                                lastRequester.value = focusRequester
                            }
                        }
                        // The loop body ends on its first pass, so with key Unit the check runs
                        // once each time a card enters composition.
                        return@LaunchedEffect
                    }
                }
            )
            val focusListener: (FocusState) -> Unit =
                remember {
                    { focusState ->
                        if (focusState.isFocused) {
                            // Any focused card replaces the stored requester, so the most recently
                            // focused date takes precedence over the selected one.
                            lastRequester.value = focusRequester
                        }
                    }
                }

            // A card is styled as selected only when its timestamp equals selectedDate exactly,
            // focused colors apply either way, and the focused border is removed. The label shows
            // the weekday, day and month, with no comma and no minutes.
            StbDefaultGridCard(
                modifier = Modifier
                    .onFocusChanged(focusListener)
                    .focusRequester(focusRequester),
                interactionSource = interactionSource,
                onClick = remember(item, updateSelectedDate) {
                    {
                        // This lambda is remembered with item and updateSelectedDate as keys, so a
                        // reused position reports its current timestamp.
                        updateSelectedDate.invoke(item)
                    }
                },
                border = CardDefaults.border(
                    focusedBorder = Border.None
                ),
                colors = CardDefaults.colors(
                    containerColor = if (selectedDate == item)
                        appColors.surface.constantLight
                    else
                        Color.Transparent,
                    contentColor = if (selectedDate == item)
                        selectedTextColor
                    else
                        defaultTextColor,
                    focusedContentColor = focusedTextColor,
                    focusedContainerColor = appColors.surface.opacityLight20
                ),
                content = {
                    val date =
                        DateFormatUtilsProvider
                            .utils
                            .formatMillisToDayOfWeekDayMonth(
                                item,
                                withComma = false,
                                day = today,
                                today = "",
                                tomorrow = "",
                                showMinutes = false
                            )
                    StbTextTitle2Bold(
                        modifier = Modifier
                            .padding(
                                horizontal = appDimens.value16dp,
                                vertical = appDimens.value8dp
                            ),
                        text = date
                    )
                },
                shape = RoundedCornerShape(appDimens.value4dp)
            )
        }
    }
}
