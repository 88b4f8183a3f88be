/*
 * Lays out the preview row that the set-top-box EPG shows for a channel that cannot simply play.
 * Each variant draws a 16:9 tile and fixed-width spacers, and the paid and geo-blocked variants
 * end with the channel logo. The paid variant gets the EPG controller through a composition local
 * and works out which programme airs at the controller's current time. It keeps that programme in
 * remembered state, which a coroutine rewrites on every emitted time. The paid and geo-blocked
 * variants extend RowScope so they can weight their middle column, so they must be called inside a
 * Row.
 */
package com.tordanor.android.base_ui.compose

import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.getCurrentSmartCatchupProgramByTime
import com.tordanor.android.base_ui.compose.common.ImageCoilComponent
import com.tordanor.android.base_ui.compose.common.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.common.randomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.stb.CurrentProgramData
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.media_ui.cast.StbTextTitle3Bold

// Channel preview states of the STB EPG: paid, PIN-locked and geo-blocked.
abstract class DeepLinkProvider {

    /**
     * Holding the composables in the companion object lets callers use them without an instance of
     * the abstract class.
     */
    companion object {

        @Composable
        fun RowScope.StbEpgPreviewPaid(
            epgItem: EpgItem,
        ) {
            val channelData = epgItem.tvChannel.channel
            // This may be null, and the fallback image below then uses 0 as the number.
            val channelNumber = channelData.channelNumber
            val epgController = LocalStbEpgController.current
            // This modifier is reused for both the outer Box and the Coil image. The image
            // therefore also gets the 16:9 ratio (1.7777778 ≈ 16/9) and the dark backing.
            val backgroundModifier = Modifier
                .aspectRatio(ratio = 1.7777778f)
                .background(color = getAppColors().surface.dark, shape = RectangleShape)
            // The starting value comes from the flow's value at first composition, so the tile and
            // description have a programme before the effect below first collects. remember has no
            // key, so for a new epgItem the old programme shows until the restarted effect writes
            // a new one.
            val currentProgramState = remember {
                mutableStateOf(
                    CurrentProgramData(
                        getCurrentSmartCatchupProgramByTime(epgItem, epgController.currentTimeStateFlow.value),
                        epgController.currentTimeStateFlow.value
                    )
                )
            }
            // Reading the state here makes this composable recompose when the effect replaces the
            // programme. The result is null if no programme airs at that time or if it has no
            // icon.
            val currentProgramImageUrl = currentProgramState.value.programmeItem?.epgProgramme?.icon

            // This is passed as a brush to the 4dp strip at the badge's left edge.
            val trialColor = getAppColors().accent.primary.defaultValue
            // Keeps the shown programme in step with the EPG clock
            LaunchedEffect(epgItem) {
                // collect suspends for as long as the effect lives. Compose cancels it when
                // epgItem changes or the preview leaves composition, and a new epgItem starts a
                // fresh collection.
                epgController.currentTimeStateFlow.collect { time ->
                    currentProgramState.value =
                        CurrentProgramData(getCurrentSmartCatchupProgramByTime(epgItem, time), time)
                }
            }

            Box(
                modifier = backgroundModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // Coil is used only for a non-empty string that URLUtil accepts as a URL. A null,
                // empty or malformed icon falls through to the bundled background picked by
                // channel number.
                if (currentProgramImageUrl?.isNotEmpty() == true && URLUtil.isValidUrl(currentProgramImageUrl)) {
                    ImageCoilComponent(
                        modifier = backgroundModifier.fillMaxSize(),
                        data = LogoUrlDto(currentProgramImageUrl)
                    )
                } else {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(id = getBundleBgId(channelNumber ?: 0)),
                        contentDescription = ""
                    )
                }

                // This is a 52×36dp badge placed 12dp down from the top-left corner. Its left
                // corners are square and its right corners are rounded by 2dp, so it looks like a
                // tab coming out of the tile's left edge.
                Box(
                    modifier = Modifier
                        .align(alignment = Alignment.TopStart)
                        .padding(top = getAppDimens().value12dp)
                        .width(width = getAppDimens().value52dp)
                        .height(height = getAppDimens().value36dp)
                        .background(
                            color = getAppColors().surface.opacityDark60,
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = getAppDimens().value2dp,
                                bottomEnd = getAppDimens().value2dp,
                                bottomStart = 0.dp
                            )
                        )
                ) {
                    // The strip fills the badge's full height and is fixed at 4dp wide on its left
                    // side.
                    Box(
                        modifier = Modifier
                            .width(getAppDimens().value4dp)
                            .fillMaxHeight()
                            .align(alignment = Alignment.CenterStart)
                            .background(brush = trialColor)
                    )

                    // The crown is tinted with the primary text colour and centred in the badge,
                    // on top of the strip.
                    Image(
                        painter = painterResource(id = R.drawable.stb_ic_redesign_crown),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = getAppColors().textAndIcons.primary),
                        modifier = Modifier
                            .height(getAppDimens().value16dp)
                            .width(getAppDimens().value20dp)
                            .align(alignment = Alignment.Center)
                    )
                }
            }
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            // With weight 1f, the description takes whatever width is left after the tile, the
            // three spacers and the logo have been measured.
            StbEpgChannelPreviewDescription(
                modifier = Modifier.weight(weight = 1f),
                data = currentProgramState.value
            )
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            StbEpgChannelPreviewLogo(epgItem)
            Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
        }

        @Composable
        fun StbEpgPreviewLocked() {
            // remember keeps the value read at first composition, so recompositions show the same
            // background instead of reading randomLockedBigBg again.
            val backgroundImgUrl = remember { LogoUrlDto(randomLockedBigBg) }
            Box(
                modifier = Modifier
                    .aspectRatio(ratio = 1.7777778f)
                    .background(color = getAppColors().surface.dark, shape = RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(),
                    data = backgroundImgUrl,
                    contentScale = ContentScale.Fit
                )
                // The lock is a drawable resource passed through the same LogoUrlDto wrapper as
                // the URL background. ContentScale.Inside only shrinks it to fit the 80dp box and
                // never enlarges it.
                val imgUrl = remember { LogoUrlDto(R.drawable.ic_redesign_lock_new) }
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier.size(getAppDimens().value80dp),
                    data = imgUrl,
                    contentScale = ContentScale.Inside
                )
            }
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            // This function does not extend RowScope, so the text has no weight and takes only its
            // own width. The trailing spacer then sits directly after it.
            StbTextTitle3Bold(
                text = stringResource(id = R.string.enter_pin),
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier,
                textAlign = TextAlign.Left
            )
            Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
        }

        @Composable
        fun RowScope.StbEpgPreviewGeoLocked(
            epgItem: EpgItem,
        ) {
            // No programme image is loaded for a geo-blocked channel. The tile holds only the
            // tinted 44dp block icon on the dark backing.
            Box(
                modifier = Modifier
                    .aspectRatio(ratio = 1.7777778f)
                    .background(color = getAppColors().surface.dark, shape = RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    modifier = Modifier.size(getAppDimens().value44dp),
                    painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = getAppColors().textAndIcons.secondary)
                )
            }
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            // The message takes the leftover row width through its weight. Its 40dp horizontal
            // padding adds to the spacers on both sides.
            StbTextTitle3Bold(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(horizontal = getAppDimens().value40dp),
                text = stringResource(id = R.string.geo_content_blocked_error_details),
                color = getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Left
            )
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            // The same logo and closing spacer as the paid variant end the row, so both variants
            // line up at the right edge.
            StbEpgChannelPreviewLogo(epgItem)
            Spacer(modifier = Modifier.width(width = getAppDimens().value56dp))
        }
    }
}
