/*
 * Builds the mobile player's ads seek bar as a Compose column, with a slider row above a row of
 * left and right time hints. Player data flows from the MobilePlayerStateHandler, through a
 * coroutine from adsSeekBarLaunchedEffect, into a remembered MobileBarState, which is then turned
 * into the slider's state. A disposable effect built from the same handler runs alongside it. Row
 * heights change when isTablet() is true.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2
import com.tordanor.android.utils.device.rememberCustomSliderV2State
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.adsSeekBarDisposableEffect
import com.tordanor.media_ui.compose.mobile.adsSeekBarLaunchedEffect
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Defaults

// Ads seek bar of the mobile player: the slider on top, the time hints below it.
@Composable
fun MobilePlayerAdsSeekBarComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The effect is remembered per handler, but DisposableEffect is keyed on Unit. It is set
        // up once when the column enters composition and disposed when it leaves, and a later
        // handler change does not restart it.
        val mobilePlayerAdsDisposableEffect = remember(playerStateHandler) {
            adsSeekBarDisposableEffect(playerStateHandler)
        }

        DisposableEffect(key1 = Unit, effect = mobilePlayerAdsDisposableEffect)

        // Starts as MobileBarState.Empty. The launched effect receives this holder to write into,
        // and each new value triggers recomposition and is passed to rememberCustomSliderV2State.
        val customSliderState = remember {
            mutableStateOf(MobileBarState.Empty)
        }

        // Rewind and forward callbacks are empty lambdas, so they run no action from this slider.
        val customSliderV2State = rememberCustomSliderV2State(
            mobileBarState = customSliderState.value,
            callbackRewind = {},
            callbackForward = {}
        )

        val mobilePlayerAdsLaunchedEffect = remember(playerStateHandler, customSliderV2State) {
            adsSeekBarLaunchedEffect(playerStateHandler, customSliderV2State, customSliderState)
        }
        // Keyed on Unit, the block starts once on entering composition and is cancelled on
        // leaving.
        LaunchedEffect(key1 = Unit, block = mobilePlayerAdsLaunchedEffect)
        // Thumb line and track line are yellow, and the inactive track and active consumed part
        // use the light surface overlay. Every other part is transparent.
        val customDefaultColors = CustomSliderV2Defaults.colors(
            inactiveThumbLineColor = Color.Transparent,
            activeThumbLineColor = getAppColors().additional.yellow,
            inactiveTrackLineColor = getAppColors().surface.opacityLight10,
            activeTrackLineColor = Color.Transparent,
            activeConsumeColor = getAppColors().surface.opacityLight10,
            inactiveConsumeColor = Color.Transparent,
            thumbLineColor = getAppColors().additional.yellow,
            trackLineColor = getAppColors().additional.yellow,
        )

        val isTablet = isTablet()
        // The slider row is value40dp on tablets and value32dp otherwise, with the value12dp-tall
        // slider centered inside it.
        val seekBarHeight = if (isTablet) getAppDimens().value40dp else getAppDimens().value32dp
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(seekBarHeight), contentAlignment = Alignment.Center
        ) {
            // The empty thumb lambda draws no thumb.
            CustomSliderV2(
                state = customSliderV2State,
                Modifier.fillMaxWidth().height(getAppDimens().value12dp),
                true,
                colors = customDefaultColors,
                thumb = {}
            )
        }

        // On tablets the hint row is value24dp tall, which is shorter than the value26dp used
        // otherwise.
        val seekHeight = if (isTablet) getAppDimens().value24dp else getAppDimens().value26dp
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(seekHeight), contentAlignment = Alignment.Center
        ) {

            // Both hints are pinned to the top corners with value3dp side and value8dp top
            // padding. Alpha 1f keeps them fully opaque.
            MobilePlayerSeekBarLeftHint(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = getAppDimens().value3dp, top = getAppDimens().value8dp)
                    .graphicsLayer { this.alpha = 1f },
                playerStateHandler
            )

            MobilePlayerSeekBarRightHint(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = getAppDimens().value8dp, end = getAppDimens().value3dp)
                    .graphicsLayer { this.alpha = 1f },
                playerStateHandler
            )
        }
    }
}
