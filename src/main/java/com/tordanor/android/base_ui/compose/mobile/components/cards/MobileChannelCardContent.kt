/*
 * Composables for the text inside a mobile channel card; each fills its parent box and centers the
 * text, using app colors and dimensions and capping it at two lines.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

// Centered "<number>. <name>" title of a channel card
@Composable
internal fun ChannelNumberAndNameTitle(item: ChannelItem) {
    // fillMaxSize lets the centered alignment act on the whole card area, not just the text's own
    // size.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A null number drops the prefix: number 5 with name News gives "5. News", otherwise just
        // the name.
        val channelNumber = item.channel.channelNumber
        TextTitle1B14Bold(
            text = if (channelNumber != null) "$channelNumber. ${item.channel.name}" else "${item.channel.name}",
            modifier = Modifier.padding(getAppDimens().value12dp),
            color = getAppColors().textAndIcons.primary,
            maxLines = 2
        )
    }
}

// Centered channel name label of a channel card
@Composable
internal fun ChannelNameLabel(item: ChannelItem) {
    Box(
        modifier = Modifier.fillMaxSize().padding(horizontal = getAppDimens().value16dp),
        contentAlignment = Alignment.Center
    ) {
        // A null name shows as an empty label rather than failing.
        val name = item.channel.name
        TextLabel1S14(
            text = name ?: "",
            color = getAppColors().textAndIcons.primary,
            maxLines = 2
        )
    }
}
