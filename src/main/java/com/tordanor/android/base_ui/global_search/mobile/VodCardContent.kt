/*
 * Creates the card renderer for VOD and TV show rows. Each entity is drawn as a
 * MobileVodVerticalCard at the size held in the state, read when it draws.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpSize

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard

fun vodCardContent(
    size: MutableState<DpSize>,
): @Composable (BaseNameEntity, Int) -> Unit = { entity, _ ->
    MobileVodVerticalCard(
        item = entity,
        size = size.value,
    )
}
