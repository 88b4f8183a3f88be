/*
 * Draws a four-slot PIN entry row and a full-screen layout for a locked player. The row only
 * renders the string and error flag it is given, so the caller owns the digits. The screen keeps
 * its own error state, starting at NoError. It relaunches an effect whenever the current media
 * object's access properties change, and that effect receives the state to update. When the state
 * changes, the content crossfades inside a column whose width fraction depends on device type and
 * orientation.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Composable
fun MobilePlayerLockedPinValueComponent(
    pinValue: String,
    isPinError: Boolean,
) {
    // Each character fills one slot in order. For "12", slot 0 shows "*", slot 1 shows "2" and
    // slots 2 and 3 stay empty. Only four slots exist, so characters past the fourth are never
    // drawn.
    val pinChars = pinValue.toCharArray()

    Column(
        modifier = Modifier.wrapContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            repeat(4) { index ->
                Box(
                    modifier = Modifier.size(appDimens.value40dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (index < pinChars.size) {
                        // Only the most recently entered digit is shown, the rest are masked
                        val charToShow = if (index == pinChars.size - 1) {
                            pinChars[index].toString()
                        } else {
                            "*"
                        }
                        val textColorPin = if (isPinError) {
                            appColors.additional.red3
                        } else {
                            appColors.textAndIcons.primary
                        }
                        TextTitle1B22Bold(textColor = textColorPin, text = charToShow, modifier = Modifier.align(Alignment.Center))
                    }
                    // The underline of the next position to fill is highlighted
                    val lineColor: Color = if (isPinError) {
                        appColors.additional.red3
                    } else {
                        // This highlights the slot where the next digit goes. For "12" that is
                        // slot 2, and for an empty PIN it is slot 0. With four characters no index
                        // equals the size, so every underline is tertiary.
                        if (index == pinChars.size || pinChars.isEmpty() && index == 0) {
                            appColors.textAndIcons.primary
                        } else {
                            appColors.textAndIcons.tertiary
                        }
                    }
                    Box(
                        modifier = Modifier
                            .height(appDimens.value2dp)
                            .fillMaxWidth(1f)
                            .background(lineColor, RectangleShape)
                            .align(Alignment.BottomCenter),
                    )
                }
                // This puts spacers only between slots, giving three gaps for four boxes and none
                // after the last.
                if (index != 3) {
                    Spacer(modifier = Modifier.width(appDimens.value12dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        // The error text is always laid out and only its alpha changes. Its space is therefore
        // reserved, and the row above doesn't move when a wrong PIN is flagged.
        TextReserveR1B12Regular(
            textColor = appColors.additional.red3,
            text = LocalAppLocalizator.current.translateStringRes(R.string.pin_locked_error),
            modifier = Modifier.graphicsLayer(remember(isPinError) { { alpha = if (isPinError) 1f else 0f } }),
        )
    }
}

@Composable
fun MobilePlayerLockedScreen(
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> Any?,
) {
    // The state is remembered for as long as this screen stays in composition, and it starts at
    // NoError until the effect updates it.
    val errorState: MutableState<ErrorState> = remember { mutableStateOf(ErrorState.NoError) }

    val protection = playerStateHandler.currentTordanorMediaObject.itemAccessProperties

    // A new access-properties value cancels the running effect and starts it again with the same
    // handler and state holder.
    LaunchedEffect(protection) {
        mobilePlayerLockedScreenEffect(playerStateHandler, errorState)
    }

    val portrait = isPortrait()
    // The result is a fraction of the parent's width. For example, a phone in portrait gets
    // 0.84266 and a tablet in landscape gets 0.335.
    val contentPercent = if (isTablet()) {
        if(portrait.value) {
            0.47961f
        } else {
            0.33500f
        }
    } else {
        if(portrait.value) {
            0.84266f
        } else {
            0.450f
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fade runs on each change of errorState.value, and the content width stays fixed at
        // contentPercent.
        Crossfade(
            targetState = errorState.value,
            modifier = Modifier.fillMaxWidth(contentPercent),
            label = "",
        ) {
            mobilePlayerLockedScreenContent(playerStateHandler,playerMediaItemModel)
        }
        // This spacer grows by the keyboard's height when the keyboard opens. Because the column
        // centres its children vertically, the locked content moves up and stays visible above the
        // keyboard.
        Spacer(modifier = Modifier
            .wrapContentHeight()
            .imePadding())
    }
}
