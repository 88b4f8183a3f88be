/*
 * Draws the inside of one channel card in the vertical channel strip: a dimming overlay that grows
 * with the card's distance from the selection, then either a lock icon or the channel logo. The
 * lock state starts from PinCodeLockedUtils. For a locked channel that is the currently selected
 * card, LockedChannelWatcher keeps it current by writing into the same remembered state. The key
 * block ties that state to cardKey, so a card slot reused for another channel starts with a fresh
 * lock value.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun ChannelCardContent(
    alpha: Float,
    shape: RoundedCornerShape,
    cardKey: String,
    resultItem: ChannelItem,
    lastRequester: MutableState<SelectedParam?>,
) {
    // cards further from the selected one are dimmed
    val dimAlpha = (1f - alpha).coerceIn(0f, 1f)
    // With alpha 1 (the selected card) dimAlpha is 0 and no overlay is added; alpha 0.4 gives a
    // 0.6 overlay drawn in the card's shape.
    val modifier = if (dimAlpha > 0f) DimOverlayElement(dimAlpha, shape) else Modifier

    Box(modifier = modifier) {
        key(cardKey) {
            // Computed once per cardKey; after that, unlocks reach it only through
            // LockedChannelWatcher.
            val isLocked = remember {
                mutableStateOf(
                    resultItem.channel.locked && !PinCodeLockedUtils.isLockedChannelEnable(resultItem.id)
                )
            }
            // The watcher starts only for the selected locked card; when selection moves away the
            // condition fails, the effect leaves composition and its collection is cancelled.
            if (resultItem.channel.locked && lastRequester.value?.channelItem == resultItem) {
                LaunchedEffect(Unit) { LockedChannelWatcher(resultItem, isLocked) }
            }
            if (isLocked.value) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // icon shown for locked channels
                    Icon(
                        painter = painterResource(R.drawable.ic_stb_channel_card_locked),
                        contentDescription = null,
                        modifier = Modifier.height(appDimens.value56dp),
                        tint = appColors.textAndIcons.secondary
                    )
                }
            } else {
                ImageCoilComponentNoOptimizingNew(
                    Modifier.fillMaxSize().padding(appDimens.value20dp),
                    LogoUrlDto(getUrlForSize(resultItem.channel.logoUrl ?: "")),
                    ContentScale.Fit,
                    null,
                    false
                )
            }
        }
    }
}
