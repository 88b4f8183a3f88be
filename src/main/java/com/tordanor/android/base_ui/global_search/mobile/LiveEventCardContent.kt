/*
 * Creates the card renderer for live-event rows. For LiveEvent entities it draws a MobileEventCard
 * at the current value of the size state, and it ignores the card index.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpSize

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard

fun liveEventCardContent(
    creationItem: RowsCreationData,
    size: MutableState<DpSize>,
): @Composable (BaseNameEntity, Int) -> Unit = { entity, _ ->
    if (entity is LiveEvent) {
        MobileEventCard(
            event = entity,
            size = size.value,
        )
    }
}
