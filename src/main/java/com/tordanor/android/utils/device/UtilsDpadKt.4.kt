/*
 * Composables for a set-top-box player screen: the top controls bar, a label/value row for account
 * settings, and one program cell of an EPG grid. Each one wraps a content composable or text
 * composable defined elsewhere and adds layout, animation or visibility rules around it.
 */
package com.tordanor.android.utils.device

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextBody1Regular
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlin.reflect.KFunction

/**
 * Shows the top controls only when controlsState is not Gone and the current media object's
 * mediaAnalyticId is not -1. For live playback it also requires a LIVE_EVENT statistics type; for
 * non-live playback that last check always passes. The bar and its info content come from
 * StbPlayerObjectControlsTopContent.
 */
@Composable
fun StbPlayerObjectControlsTop(
    modifier: Modifier,
    controlsState: StbControlsState,
    isLive: Boolean,
    playerStateHandler: StbPlayerStateHandler,
    infoContent: @Composable (playerStateHandler: StbPlayerStateHandler) -> Unit,
    internalFeatureParams: InternalFeatureParams
) {
    // Entry slides down from a third of the bar's height above its place over 150 ms, so a 90 px
    // bar starts at -30 px. Exit uses a target offset of 0, so the bar does not move while it
    // leaves and is removed after the 150 ms tween.
    AnimatedVisibility(
            modifier = modifier,
            enter = slideInVertically(animationSpec = tween(durationMillis = 150), initialOffsetY = { fullHeight -> -fullHeight / 3 }),
            exit = slideOutVertically(animationSpec = tween(durationMillis = 150), targetOffsetY = { fullHeight -> 0 }),
            visible = controlsState !is StbControlsState.Gone && playerStateHandler.currentTordanorMediaObject.mediaAnalyticId != -1 && if (isLive) playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.LIVE_EVENT else true) {
        StbPlayerObjectControlsTopContent(infoContent, playerStateHandler, internalFeatureParams)
    }
}

/**
 * Lays out one row of a fixed 784dp width, shifted right by the optional start padding dp, which
 * defaults to 0.
 */
@Composable
fun StbSettingsAccountDetailsItem(stringResId: Int, detailValue: String, dp: Dp = 0.dp) {
    // Turns stringResId into the label text through the app's localizer from the composition
    // local.
    val localization = LocalAppLocalizator.current
    Row(
            modifier = Modifier
                    .padding(start = dp)
                    .width(getAppDimens().value784dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
        // The label row takes 40% of the available width, for example 313.6dp of 784dp. Row
        // measures children one after another, so the value row's fillMaxWidth gets the remaining
        // 470.4dp and right-aligns the value inside it.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(0.4f), content = {
            StbTextBody1Bold(
                    text = localization.translateStringRes(stringResId),
                    color = getAppColors().textAndIcons.primary
            )
        })
        Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth(), content = {
            StbTextBody1Regular(
                    text = detailValue,
                    style = TextStyle(
                            color = Color(0xFFB3B3B3),
                            fontFamily = FontFamily(Font(R.font.product_sans)),
                            fontWeight = FontWeight(200),
                            fontSize = 11.sp,
                            textAlign = TextAlign.Right,
                            lineHeight = 15.sp
                    ),
                    color = getAppColors().textAndIcons.secondary
            )
        })
    }
}

/**
 * Draws the cell content inside a transparent Surface that fills its parent. zIndex -2 places it
 * beneath siblings in the same parent that have a higher z-index.
 */
@Composable
internal fun StbProgramBlockCell(index: Int, epgItem: EpgItem, timeFlow: KFunction<*>, getCurrentTimeX: (Long) -> Float,
                                 interval: TimeIntervalParams, hoursWidth: Int, epgRowOffsetX: Long) {
    Surface(modifier = Modifier
            .fillMaxSize()
            .zIndex(-2f),
            color = Color.Transparent, content = {
        StbProgramBlockCellContent(interval, hoursWidth, epgItem, getCurrentTimeX, epgRowOffsetX, index, timeFlow)
    }
    )
}
