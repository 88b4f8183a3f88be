/*
 * Draws three pieces of the live events player from a StbLiveEventsPlayerUiState.Content. These
 * are an info panel for selectedItem, a horizontal row of cards built from pagingSourceItems, and
 * a button meant to open the panel. None of them change the state themselves: a card click goes
 * out through onChannelChanged and a button press through onClick, so the caller decides what
 * follows.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.DpSize
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.common.formEventsStartEndLabelWithSpace
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew

// The parts of the live events player (StbLiveEventsPlayer).

/** The info panel: the selected event's times, name and description over the video. */
@Composable
fun StbLiveEventsPlayerContent(uiState: StbLiveEventsPlayerUiState.Content, modifier: Modifier) {
    // With no selected event the panel returns early and draws nothing, not even its dark
    // background or padding.
    val event = uiState.selectedItem ?: return
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(appColors.surface.opacityDark90, RectangleShape)
            .padding(appDimens.value80dp),
        verticalArrangement = Arrangement.Bottom,
    ) {
        // A null event name shows as an empty title, and the third argument is always null here.
        StbPlayerBaseInfoNew(event.name ?: "", formEventsStartEndLabelWithSpace(event.startTime, event.endTime), null)
        // The check also smart-casts description to non-null for the text below, and the spacer
        // only comes with that text, so an empty description leaves no gap.
        if (!event.description.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            StbTextTitle2Bold(text = event.description, color = appColors.textAndIcons.primary, maxLines = 10)
        }
    }
}

/** The loaded live events as a row of cards; a click switches the player to that event. */
@Composable
fun StbLiveEventsPlayerList(
    uiState: StbLiveEventsPlayerUiState.Content,
    onChannelChanged: (BaseNameEntity) -> Unit,
    modifier: Modifier,
) {
    // filterIsInstance copies the data into a new list and drops any item that is not a LiveEvent.
    // Because it is remembered on the source, items added later to a source that compares equal do
    // not show until a different source arrives.
    val events = remember(uiState.pagingSourceItems) { uiState.pagingSourceItems.getDataList().filterIsInstance<LiveEvent>() }
    val cardSize = DpSize(appDimens.value292dp, appDimens.value168dp)
    LazyRow(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        // Items are keyed by id, so ids must be unique within the list, since LazyRow rejects
        // duplicate keys.
        items(events, key = { it.id }) { event ->
            Card(
                onClick = { onChannelChanged(event) },
                shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value8dp)),
            ) {
                StbLiveEventCard(event, cardSize)
            }
        }
    }
}

/** The button that opens the event's info panel. */
@Composable
fun StbLiveEventsPlayerInfoButton(modifier: Modifier, onClick: () -> Unit) {
    // The button is always enabled, and its label and icon come from resource ids.
    StbCommonButton(
        modifier = modifier,
        enabled = true,
        textRes = R.string.details,
        iconRes = R.drawable.stb_player_info,
        onClick = onClick,
    )
}
