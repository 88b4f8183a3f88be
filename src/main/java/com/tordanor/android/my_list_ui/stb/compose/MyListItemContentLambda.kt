/*
 * Draws one item card, choosing the composable from whether the row holds live events and from the
 * item's runtime type. Live-event rows show a live event card or a horizontal see-all card. Other
 * rows show a vertical see-all card for VodSeeAllItem and a simple vertical VOD card for anything
 * else. The same Long held in onSeeAllClick reaches every card, and the VOD card takes it as its
 * item width.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

internal class MyListItemContentLambda(
    private val rowWrapper: RowWrapper,
    private val onSeeAllClick: Long,
    private val isLiveEventsRow: Boolean,
) {
    @Composable
    operator fun invoke(
        item: BaseNameEntity,
        firstCallback: () -> Unit,
        index: Int,
        secondCallback: () -> Unit,
        thirdCallback: () -> Unit,
        interactionSource: MutableInteractionSource,
    ) {
        // isLiveEventsRow is fixed at construction, so one instance takes the same branch for
        // every item it draws.
        if (isLiveEventsRow) {
            // Live event rows draw nothing for other item types
            if (item is LiveEvent) {
                StbLiveEventCard(
                    item,
                    onSeeAllClick,
                    rowWrapper.orientation()
                )
            } else if (item is LiveEventsSeeAll) {
                StbSeeAllCardHorizontal(null, onSeeAllClick)
            }
        } else {
            if (item is VodSeeAllItem) {
                StbSeeAllCardVertical(null, onSeeAllClick)
            } else {
                val orientation: PosterOrientation = rowWrapper.orientation()
                StbVodVerticalSimpleCard(
                    item,
                    Modifier,
                    itemWidth = onSeeAllClick,
                    orientation = orientation
                )
            }
        }
    }
}
