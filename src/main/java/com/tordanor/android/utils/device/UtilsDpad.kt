/*
 * Shows one programme-guide entry as a clickable card. The public `ChannelCell` hands `EpgCard`
 * the modifier, a remembered click handler, the shared interaction source and a content lambda.
 * That lambda calls the private overload, which lays out the entry's fields in one row.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import kotlin.reflect.KFunction

@Composable
fun ChannelCell(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    epgItem: EpgItem,
    epgState: KFunction<*>,
) {
    // `remember` keeps the same empty lambda across recompositions, so `EpgCard` never receives a
    // new click handler.
    val onClick = remember { {} }
    EpgCard(modifier, onClick, {
        // The positional `(EpgItem, KFunction)` arguments match only the private overload, so this
        // is not a recursive call.
        ChannelCell(epgItem, epgState)
    }, interactionSource)
}

@Composable
private fun ChannelCell(
    epgItem: EpgItem,
    epgState: KFunction<*>,
    modifier: Modifier = Modifier
) {
    // The weights total 6.5, so `present` (2f) gets about 31% of the row width and each 1f column
    // about 15%.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Text(
            text = epgItem.start.stbTimeFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.stop.stbTimeFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.datePresentation.stbDateFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.present,
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(2f)
        )
        Text(
            text = epgItem.day,
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        // At weight 0.5 this cell takes about 8% of the width, with the image centred in it.
        Box(
            modifier = Modifier.weight(0.5f),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = null,
                contentDescription = null,
            )
        }
    }
}
