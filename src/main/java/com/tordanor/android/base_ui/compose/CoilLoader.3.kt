package com.tordanor.android.base_ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.AdsData
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import kotlinx.coroutines.delay

@Composable
fun MobilePlayerAdsCircularTimer(playerStateHandler: MobilePlayerStateHandler, skippableAdsData: AdsSkipType.Skippable, onTimerFinished: () -> Unit) {
    val timeLeftMsState = remember(skippableAdsData) { mutableLongStateOf(skippableAdsData.nonSkippableTime) }
    val progress by remember(skippableAdsData) {
        derivedStateOf {
            if (skippableAdsData.nonSkippableTime > 0) {
                timeLeftMsState.longValue.toFloat() / skippableAdsData.nonSkippableTime
            } else {
                0F
            }
        }
    }
    val isRunningState = remember(skippableAdsData) { mutableStateOf(true) }

    LaunchedEffect(key1 = skippableAdsData) {
        // Count down the non-skippable time, then hide the timer and report completion
        while (timeLeftMsState.longValue > 0) {
            delay(1000L)
            timeLeftMsState.longValue = (timeLeftMsState.longValue - 1000L).coerceAtLeast(0L)
        }
        isRunningState.value = false
        onTimerFinished()
    }

    val color = appColors.textAndIcons.constantLight
    val indicatorSize = appDimens.value36dp
    val strokeWidth = appDimens.value4dp

    AnimatedVisibility(
        visible = isRunningState.value,
        modifier = Modifier.size(indicatorSize),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier.size(indicatorSize),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.size(indicatorSize),
                color = color,
                strokeWidth = strokeWidth
            )
            TextReserveR1B12Bold(
                text = (timeLeftMsState.longValue / 1000).toString(),
                color = color
            )
        }
    }
}

@Composable
fun MobilePlayerAdsCountLabel(adsData: AdsData) {
    val adsLabel = remember { mutableStateOf("") }

    val localizator = LocalAppLocalizator.current
    LaunchedEffect(key1 = adsData) {
        adsLabel.value = localizator.getAdsCountText(adsData)
    }

    val labelHeight = appDimens.value30dp
    val backgroundColor = appColors.surface.opacityDark60
    val labelElevation = appDimens.value4dp
    val labelMinWidth = appDimens.value72dp
    Box(
        modifier = Modifier
            .widthIn(
                min = labelMinWidth
            )
            .height(
                height = labelHeight
            )
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(labelElevation)
            ),
        contentAlignment = Alignment.Center
    ) {
        TextReserveR1B12Bold(
            text = adsLabel.value,
            color = appColors.textAndIcons.constantLight
        )
    }
}

@Composable
fun MobilePlayerAdsInfoRow(playerStateHandler: MobilePlayerStateHandler) {
    val adsDataState by remember {
        derivedStateOf {
            playerStateHandler.adsData
        }
    }

    val baseHorizontalPadding = appDimens.value16dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(
                start = baseHorizontalPadding,
                end = baseHorizontalPadding,
                bottom = appDimens.value8dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val adsData = adsDataState
        if (adsData != null) {
            MobilePlayerAdsCountLabel(adsData)
            Spacer(modifier = Modifier.weight(1F))
            val adsSkipType = adsData.adsSkipType
            if (adsSkipType is AdsSkipType.Skippable) {
                MobilePlayerSkipBlock(playerStateHandler, adsSkipType)
            }
        }
    }
}
