package com.tordanor.android.base_ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.color141414
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

object DeepLinkProvider {

    /*
     * Shows the Chromecast block of the mobile player, with its casting status and
     * the stop-casting hint.
     */
    @JvmStatic
    @Composable
    fun MobilePlayerChromeCastComponent(visibilityState: VisibilityState) {
        // The state is reassigned from the parameter on every recomposition, so it always mirrors
        // the current visibilityState; the remembered initial value only matters for the first
        // frame.
        var isChromeCastComponentVisible by remember { mutableStateOf(visibilityState is VisibilityState.ChromecastBlockView) }
        isChromeCastComponentVisible = visibilityState is VisibilityState.ChromecastBlockView
        // The device state is read once, when this composable first enters composition, and is not
        // reassigned here, so later cast state changes do not update it until the composable
        // leaves and re-enters composition.
        val deviceState = remember { mutableStateOf(CastManager.castViewModel?.deviceState) }
        // Falls back to an empty name when there is no cast view model or no current device, so
        // the status text still renders.
        val deviceName = CastManager.castViewModel?.currentDevice?.name ?: ""
        val configuration = LocalConfiguration.current

        // The block shows either when the player asks for it or when a device was connected at
        // first composition, even if the player state has moved on.
        if (isChromeCastComponentVisible || deviceState.value == CastDeviceState.CONNECTED) {
            val localizator = LocalAppLocalizator.current
            // The empty click handler consumes taps so they do not reach the player controls
            // beneath this full-screen overlay.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = color141414, shape = RectangleShape)
                    .clickable { },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The title joins two translated strings with a space; only casting_status
                    // takes the device name as an argument.
                    TextTitle1B18Bold(
                        modifier = Modifier.padding(horizontal = 46.dp),
                        textAlign = TextAlign.Center,
                        text = "${
                            localizator.translateStringRes(
                                R.string.casting_status,
                                deviceName,
                            )
                        } ${
                            localizator.translateStringRes(
                                R.string.casting_activated
                            )
                        }",
                    )
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                    // Tablets and landscape phones have room for the hint on one row.
                    if (isTablet() || configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(end = 8.dp),
                                text = localizator.translateStringRes(R.string.please_tap_button)
                            )
                            // The empty content description leaves the icon without its own spoken
                            // label.
                            Icon(
                                painterResource(R.drawable.ic_redesign_cast_filled), "",
                                modifier = Modifier.size(width = 17.dp, height = 16.dp),
                                tint = getAppColors().textAndIcons.primary
                            )
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(start = 8.dp),
                                text = localizator.translateStringRes(R.string.stop_casting_message)
                            )
                        }
                    } else {
                        // On portrait phones the stop-casting message moves to its own line below
                        // the tap hint and icon.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TextTitle1B16Regular(
                                    modifier = Modifier.padding(end = 8.dp),
                                    text = localizator.translateStringRes(R.string.please_tap_button)
                                )
                                Icon(
                                    painterResource(R.drawable.ic_redesign_cast_filled), "",
                                    modifier = Modifier.size(width = 17.dp, height = 16.dp),
                                    tint = getAppColors().textAndIcons.primary
                                )
                            }
                            TextTitle1B16Regular(
                                modifier = Modifier.padding(start = 8.dp),
                                text = localizator.translateStringRes(R.string.stop_casting_message)
                            )
                        }
                    }
                }
            }
        }
    }

}
