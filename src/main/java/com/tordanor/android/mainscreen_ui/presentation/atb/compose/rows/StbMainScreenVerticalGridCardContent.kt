/*
 * Builds one card lambda per row, which the row calls for each item. It uses only the item and its
 * focus supplier, ignoring position, both callbacks and the interaction source. The row's poster
 * orientation shapes every card, and a non-Vod item draws nothing.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.cards.StbMainScreenVodVerticalContinueCard

// Card content of a continue-watching row; only movies get a card.
internal fun StbMainScreenVerticalGridCardContent(
    row: RowWrapper,
): @Composable (BaseNameEntity, () -> Boolean, Int, () -> Unit, () -> Unit, MutableInteractionSource) -> Unit =
    { item, isFocused, _, _, _, _ ->
        if (item is Vod) {
            // The focus supplier is passed on without being called, so the card decides when to
            // read focus.
            StbMainScreenVodVerticalContinueCard(
                item = item,
                isFocused,
                posterOrientation = row.type.style.posterOrientation,
            )
        }
    }
