/*
 * Defines a composable lambda that draws a ChannelItem as MobileChannelCardHot with
 * discreteTopCorner off, ignoring its Int argument.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.MobileChannelCardHot

val lambda1 = @Composable { item: ChannelItem, _: Int ->
    MobileChannelCardHot(
        item = item,
        discreteTopCorner = false
    )
}
