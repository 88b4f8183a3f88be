/*
 * Draws the label of one date row. It collects whether the row's interaction source is focused,
 * runs a one-time DisposableEffect that may request focus for the selected date, then formats the
 * date through DateFormatUtils with the three day labels and shows it in bold text.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.media_ui.cast.StbTextTitle2Bold

class StbTvPlayerEpgDateListItemContent(
    private val interactionSource: MutableInteractionSource,
    private val selectedDate: Long,
    private val date: Long,
    private val today: String,
    private val yesterday: String,
    private val tomorrow: String,
    private val focusedTextColor: Color,
    private val selectedTextColor: Color,
    private val defaultTextColor: Color,
    private val focusRequester: FocusRequester,
    private val initialFocus: MutableState<Boolean>
) {
    @Composable
    operator fun BoxScope.invoke() {
        val isFocused = interactionSource.collectIsFocusedAsState().value
        // With Unit as the key, the effect runs only when the row enters the composition. The
        // remembered effect object is rebuilt when selectedDate or date changes, but it is not run
        // again for that.
        DisposableEffect(
            Unit,
            remember(selectedDate, date) {
                StbTvPlayerEpgDateListFocusEffect(selectedDate, date, focusRequester, initialFocus)
            }
        )
        // The three label strings are passed to DateFormatUtils together with the millis, and the
        // shown text comes entirely from that call.
        val item = DateFormatUtils.formatMillisToDayOfWeekDayMonth(date, false, today, yesterday, tomorrow)
        // Focus wins over selection. A focused row shows focusedTextColor even if it is the
        // selected date, and an unfocused selected row shows selectedTextColor.
        StbTextTitle2Bold(
            text = item,
            color = if (isFocused) focusedTextColor
            else if (selectedDate == date) selectedTextColor
            else defaultTextColor
        )
    }
}
