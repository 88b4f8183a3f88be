/*
 * Renders one main screen card as a composable function object, picking the card composable from
 * the integer kind fixed at construction. Every branch reads the shared size state and the row's
 * poster orientation, so a change to the size state recomposes the card at the new size.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightCard

class MobileMainScreenCardContent(
    private val entity: BaseNameEntity,
    private val data: RowsCreationData,
    private val state: MutableState<DpSize>,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kinds 0 and 3 pass the entity as it is. Kinds 1 and 4 and every other value cast it, so
        // an entity of the wrong type throws ClassCastException during composition.
        when (kind) {
            0, 3 -> {
                MobileVodVerticalCard(
                    entity,
                    state.value,
                    data.content.getPosterOrientation(),
                )
            }
            1, 4 -> {
                MobileEventCard(
                    entity as LiveEvent,
                    state.value,
                    data.content.getPosterOrientation(),
                )
            }
            else -> {
                MobileMovieNightCard(
                    Modifier,
                    entity as MovieNightItem,
                    state.value,
                    data.content.getPosterOrientation(),
                )
            }
        }
    }
}
