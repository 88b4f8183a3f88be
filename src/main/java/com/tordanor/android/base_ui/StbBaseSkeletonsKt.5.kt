/*
 * Three composables for a set-top player UI. A status badge draws a thin colored strip beside
 * either a crown icon or a clock with countdown text, depending on whether a timer string is
 * present. A catch-up confirmation dialog keeps its own visibility flag and hides itself when
 * dismissed. A geo-blocked controls row places caller-supplied info content beside a control panel
 * whose width is a fixed share of the screen.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.StbPlayerControlsButtons
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextCaption1Bold
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
fun StbPaymentStateContent(modifier: Modifier, timer: String?) {
    // Colors are read from the app theme on every recomposition, so a theme change is picked up
    // without extra state.
    val gaugeTopColor = getAppColors().accent.primary.startColor
    val gaugeBrushColor = getAppColors().accent.primary.changeDarkGradientDegree(180 - 45f)
    val warningBrushColor = getAppColors().additional.green
    // A null or empty timer selects the gradient brush built with a 135 degree argument; any other
    // text selects solid green. For example, "" gives the gradient and "05:12" gives green.
    val stateBackground = if (timer.isNullOrEmpty()) {
        Modifier.background(brush = gaugeBrushColor)
    } else {
        Modifier.background(color = warningBrushColor, shape = RectangleShape)
    }

    // IntrinsicSize.Min is applied before the caller's modifier so the row's height follows its
    // tallest child. Without it, the strip's fillMaxHeight could stretch to the full incoming
    // height instead of matching the icon box.
    Row(
            modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .then(modifier)
                    .background(
                            color = getAppColors().surface.opacityDark60,
                            shape = RoundedCornerShape(getAppDimens().value2dp)
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
    ) {
        // This is the 4dp strip on the left. When the system provider reports TrueVision, it uses
        // the solid start color and ignores the timer state.
        Box(modifier = Modifier
                .width(getAppDimens().value4dp)
                .fillMaxHeight()
                .then(
                        if (AppConfigProvider.getConfig().getSystemProvider().isTrueVision()) {
                            Modifier.background(color = gaugeTopColor, shape = RectangleShape)
                        } else {
                            stateBackground
                        }
                )
        )
        Box(modifier = Modifier
                .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value8dp),
                contentAlignment = Alignment.TopStart,
        ) {
            // This is the same test used for stateBackground, so outside the TrueVision case the
            // strip color and the icon always agree.
            if (timer.isNullOrEmpty()) {
                Image(modifier = Modifier.height(getAppDimens().value22dp),
                        painter = painterResource(id = R.drawable.stb_ic_redesign_crown), contentDescription = "",
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                )
            } else {
                Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Image(
                            painter = painterResource(id = R.drawable.stb_ic_redesign_clock), contentDescription = "",
                            modifier = Modifier
                                    .height(getAppDimens().value20dp),
                            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                    )
                    Spacer(modifier = Modifier
                            .width(getAppDimens().value10dp)
                    )
                    // The text is non-null here because isNullOrEmpty returned false, and its
                    // contract lets Kotlin smart-cast timer to String.
                    StbTextCaption1Bold(text = timer, color = getAppColors().textAndIcons.primary)
                }
            }
        }
    }
}

@Composable
fun StbPlayCatchupPopup(
        clickYes: () -> Unit,
        clickCancel: () -> Unit,
) {
    // The flag starts true and is remembered, so once a dismiss sets it false the Dialog leaves
    // composition and stays hidden while this call site remains composed. Neither callback is
    // wired to this flag here.
    var showDialog by remember { mutableStateOf(true) }
    if (showDialog) {
        // A back press or outside tap routes through onDismissRequest, which only clears the flag
        // and does not call clickCancel.
        Dialog(onDismissRequest = { showDialog = false },
                properties = DialogProperties(dismissOnBackPress = true)
        ) {
            StbPlayCatchupPopupContent(clickYes, clickCancel)
        }
    }
}

@Composable
fun StbPlayerObjectControlsGeoBlocked(
        playerStateHandler: StbPlayerStateHandler,
        extendedStateController: StbPLayerExtendedStateController,
        settingsRequester: FocusRequester,
        backButtonKeyAction: (KeyEvent) -> Boolean,
        additionalButtons: @Composable RowScope.() -> Unit,
        infoContent: @Composable (playerInfoParams: PlayerInfoParams) -> Unit,
        internalFeatureParams: InternalFeatureParams,
) {
    val cfg = LocalConfiguration.current
    // Controls panel takes a fixed share of the screen width
    val panelWidthByFraction: Dp = remember { (cfg.screenWidthDp * 0.42135417f).dp }

    Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the info box whatever width is left after the 12dp spacer and the
        // fixed-width panel are placed.
        Box(modifier = Modifier.weight(1.0f), contentAlignment = Alignment.CenterStart) {
            // The info content is rebuilt with the handler's current media object on each
            // recomposition of this row.
            infoContent.invoke(PlayerInfoParams(playerStateHandler.getCurrentTordanorMediaObject(), internalFeatureParams))
        }
        Spacer(modifier = Modifier.width(getAppDimens().value12dp))
        // The panel always gets a 56dp height, and is always told the content is live and that the
        // default subtitle item should take focus.
        StbPlayerControlsButtons(
                modifier = Modifier
                        .width(panelWidthByFraction)
                        .height(getAppDimens().value56dp),
                stbPlayerStateHandler = playerStateHandler,
                stbPLayerExtendedStateController = extendedStateController,
                playerControlRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                setAdditionalButtons = additionalButtons,
                defSubtitleItemFocus = true,
                isLive = true,
                internalFeatureParams = internalFeatureParams
        )
    }
}
