/*
 * Dispatches on classId to one of three details cards: 0 for a partner product, 1 for a movie
 * night item and any other value for a live event. Each card receives the item cast from p1, the
 * index from p2, the stored content lambda, the focus engine and the onClick callback, with p3 as
 * the Composer. The flags word keeps the 0xe bits of p4 and shifts p4 left by 3 into 0x380; the
 * partner and live event cards also get 0x6030, the movie night card only 0x30. A p1 of the wrong
 * type for the classId fails at its cast.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewTopContentKt
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewKt

// Details card item lambda; classId selects the partner, movie night or live event card.
class StbPartnersDetailsScreenLambda3(
    val content: ComposableLambdaImpl,
    val engine: StbFakeFocusEngine,
    val onClick: Function1<*, *>,
    val classId: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        when (classId) {
            0 -> {
                val item = p1 as PartnerProductItem
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // For p4 = 0x12 this gives 0x2 or 0x6030 or (0x90 and 0x380 = 0x80) = 0x60B2.
                StbPartnersDetailsScreenKt.StbPartnersDetailsCard(
                    item, content, index, engine, onClick, composer,
                    (flags and 0xe) or 0x6030 or ((flags shl 3) and 0x380)
                )
            }
            1 -> {
                val item = p1 as MovieNightItem
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // The same p4 = 0x12 gives 0xB2 here, since only 0x30 is added.
                StbMovieNightPreviewTopContentKt.StbMovieNightDetailsCard(
                    item, content, index, engine, onClick, composer,
                    (flags and 0xe) or 0x30 or ((flags shl 3) and 0x380)
                )
            }
            else -> {
                val event = p1 as LiveEvent
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // Uses the same flags formula as the partner card, so p4 = 0x12 again yields
                // 0x60B2.
                StbLiveEventsPreviewKt.StbLiveEventsDetailsCard(
                    event, content, index, engine, onClick, composer,
                    (flags and 0xe) or 0x6030 or ((flags shl 3) and 0x380)
                )
            }
        }
        return Unit
    }
}
