/*
 * A composable two-argument item renderer whose classId, fixed at construction, selects which card
 * to draw for the first argument. That argument is cast to the type the branch expects, so an item
 * of the wrong type throws ClassCastException during composition. The stored id is passed
 * unchanged to every card.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersCard

// Item content for the card rows: classId picks the card type. Most cases wrap the card
// in a Box tagged with the item's id; cases 5, 7 and the default draw the card directly.
class MobileSettingsMainKtExternalSyntheticLambda22(
    val id: Long,
    val classId: Int,
) : @Composable (Any?, Any?) -> Unit {

    @Composable
    override operator fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                // Case 0 casts twice, first to BaseNameEntity and then to PartnerProductItem, so
                // the item must be both, and its test tag is the fixed string partner_item rather
                // than one per item.
                val item = p1 as BaseNameEntity
                Box(modifier = Modifier.testTag("partner_item"), contentAlignment = Alignment.TopStart) {
                    MobilePartnersCard(item as PartnerProductItem, id, false)
                }
            }
            1 -> {
                val item = p1 as LiveEvent
                // Tags embed the item's id, so an event with id 42 gets live_event_list_42 here
                // and live_event_42 in cases 2 and 3.
                Box(modifier = Modifier.testTag("live_event_list_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobileEventCard(item, id)
                }
            }
            2 -> {
                val item = p1 as LiveEvent
                Box(modifier = Modifier.testTag("live_event_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobileEventCard(item, id)
                }
            }
            3 -> {
                val item = p1 as LiveEvent
                Box(modifier = Modifier.testTag("live_event_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobileEventCard(item, id)
                }
            }
            4 -> {
                val item = p1 as BaseNameEntity
                // Cases 4 and 6 accept any BaseNameEntity and differ only in tag prefix,
                // movie_more_like_this_ versus show_more_like_this_.
                Box(modifier = Modifier.testTag("movie_more_like_this_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobileVodVerticalCard(item, id)
                }
            }
            5 -> {
                val item = p1 as Movie
                // run adds no wrapper, so this card gets no test tag of its own.
                run { MobileVodVerticalCard(item, id) }
            }
            6 -> {
                val item = p1 as BaseNameEntity
                Box(modifier = Modifier.testTag("show_more_like_this_${item.id}"), contentAlignment = Alignment.TopStart) {
                    MobileVodVerticalCard(item, id)
                }
            }
            7 -> {
                val item = p1 as TvShow
                run { MobileVodVerticalCard(item, id) }
            }
            else -> {
                // Every classId outside 0 to 7, negatives included, lands here and requires a
                // TvShowEpisode.
                val item = p1 as TvShowEpisode
                run { MobileVodVerticalCard(item, id) }
            }
        }
    }
}
