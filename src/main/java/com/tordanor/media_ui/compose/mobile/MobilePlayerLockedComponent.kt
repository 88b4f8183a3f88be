/*
 * Builds the locked-item PIN screens for the mobile player in two forms, a full-screen one and a
 * minimized one, both sharing the same inner content. The full screen collects the media object's
 * access properties as state. On each new value it runs MobilePlayerLockedScreenStateUpdater,
 * which writes into a local error state, and crossfades the shared content on that state. The
 * minimized form reads the handler's own error state instead. The shared content draws only for
 * ErrorState.Locked. It keeps the entered PIN and an error flag per locked value and feeds them
 * through a hidden text field into the slot row.
 */
package com.tordanor.media_ui.compose.mobile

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
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.interaction.MutableInteractionSource
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s24
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.MobileFakeTextField
import com.tordanor.media_ui.compose.mobile.errors.ContentPinValueUpdater
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerLockedScreenStateUpdater


@Composable
fun MobilePlayerLockedScreen(
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> Any?,
    onBackAction: (Boolean) -> Unit = {},
) {
    // Until the updater writes a Locked value, the crossfaded content draws nothing, because
    // mobilePlayerLockedScreenContent returns early for any other state.
    val errorState: MutableState<ErrorState> = remember { mutableStateOf(ErrorState.NoError) }

    // Collecting the flow as state makes this screen recompose on each emission, and its current
    // value becomes the effect key.
    val protection = playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState()

    // The block is an updater object that holds the handler, the collected protection state and
    // the error state to write. A new protection value cancels the previous run and starts it
    // again.
    LaunchedEffect(protection.value, block = MobilePlayerLockedScreenStateUpdater(playerStateHandler, protection, errorState))

    val portrait = isPortrait()
    // The fraction of the parent width given to the content. For example, a tablet in portrait
    // gets 0.47961 and a phone in landscape gets 0.45.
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
        Crossfade(
            targetState = errorState.value,
            modifier = Modifier.fillMaxWidth(contentPercent),
            label = "",
        ) { state ->
            // Each slot draws the state it was given, so the old content fades out while the new
            // one fades in.
            mobilePlayerLockedScreenContent(playerStateHandler, state)
        }
        // This spacer takes on the keyboard's height, so the vertically centred content lifts
        // above the keyboard.
        Spacer(modifier = Modifier
            .wrapContentHeight()
            .imePadding())
    }
}

@Composable
fun MobilePlayerLockedPinValueComponent(
    pinValue: String,
    isPinError: Boolean,
) {
    // The characters map onto four slots by index. For "123", slots 0 and 1 show "*", slot 2 shows
    // "3", and slot 3 is empty with its underline highlighted.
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
                        TextTitle1B22Bold(color = textColorPin, text = charToShow, modifier = Modifier.align(Alignment.Center))
                    }
                    // The underline of the next position to fill is highlighted
                    val lineColor: Color = if (isPinError) {
                        appColors.additional.red3
                    } else {
                        // A complete four-digit PIN matches no index, so all four underlines fall
                        // back to tertiary.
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
                // Spacers go only between neighbouring slots, giving three gaps for four slots.
                if (index != 3) {
                    Spacer(modifier = Modifier.width(appDimens.value12dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        // The message keeps its layout space and is only hidden through alpha. Showing the error
        // therefore doesn't shift the slots above it.
        TextReserveR1B12Regular(
            color = appColors.additional.red3,
            text = LocalAppLocalizator.current.translateStringRes(R.string.pin_locked_error),
            modifier = Modifier.graphicsLayer { alpha = if (isPinError) 1f else 0f },
        )
    }
}

/**
 * The locked channel's PIN entry in the minimized player: an opaque surface over the whole player
 * that swallows taps, with the same content as the full locked screen.
 */
@Composable
fun MobilePlayerLockedMinimizeTypeScreen(
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> Any?,
    onBackAction: (Boolean) -> Unit = {},
) {
    // Anything other than a Locked state in the handler leaves the minimized player with no
    // overlay at all.
    val errorState = playerStateHandler.errorState.value as? ErrorState.Locked ?: return
    Surface(
        onClick = {},
        modifier = Modifier.fillMaxSize(),
        shape = RectangleShape,
        color = appColors.surface.dark2,
        tonalElevation = appDimens.value10dp,
    ) {
        Box(contentAlignment = Alignment.Center) {
            mobilePlayerLockedScreenContent(playerStateHandler, errorState)
        }
    }
}

/**
 * For a locked item: its name and the four PIN slots, fed by a hidden numeric field. A full PIN is
 * checked by PinCodeLockedUtils, which unlocks the item's id; a wrong one shows the error.
 */
@Composable
private fun mobilePlayerLockedScreenContent(playerStateHandler: MobilePlayerStateHandler, errorState: ErrorState) {
    val locked = errorState as? ErrorState.Locked ?: return
    // Keying on the locked value clears the entered digits and the error flag whenever a different
    // Locked value arrives.
    val pinValue = remember(locked) { mutableStateOf("") }
    val isPinError = remember(locked) { mutableStateOf(false) }
    // The focus requester isn't keyed, so the same instance links the hidden field and the
    // tappable column across locked values.
    val requester = remember { FocusRequester() }
    // The hidden field reads the PIN through a lambda, and its updater is built once per locked
    // value with that item's id and both state holders. The requester lets taps elsewhere move
    // focus back to this field.
    MobileFakeTextField({ pinValue.value }, remember(locked) { ContentPinValueUpdater(locked.id, pinValue, isPinError, pinValue) }, requester)
    // Reading pinValue.value and isPinError.value here recomposes the slots on every digit typed
    // and every error change.
    MobilePlayerLockedComponentCentralContent(Modifier, requester, locked.name, pinValue.value, isPinError.value)
}

/**
 * Shows the name and hint above the PIN row. The caller's showPin becomes the row's error flag, so
 * true turns the digits and underlines red and shows the error text.
 */
@Composable
fun MobilePlayerLockedComponentCentralContent(
    modifier: Modifier,
    searchRequester: FocusRequester,
    name: String,
    pinValue: String,
    showPin: Boolean,
    compact: Boolean = true,
) {
    // The default compact layout uses the 20dp horizontal padding, and passing false widens it to
    // 28dp.
    val horizontalPadding = if (compact) getAppDimens().value20dp else getAppDimens().value28dp
    // The column takes the minimum intrinsic width of its children, and the full-width texts fill
    // only that width. Any tap inside it focuses the hidden field, with no ripple. The caller's
    // modifier is chained last, so it sits inside the padding and the click handling.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .width(IntrinsicSize.Min)
            .padding(horizontal = horizontalPadding)
            .clipToBounds()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { searchRequester.requestFocus() },
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            if (isTablet()) {
                // Tablets use the larger title and hint text styles. The name is held to one line
                // and the hint to two lines, ending in an ellipsis.
                TextTitle1B28Bold(
                    modifier = Modifier.fillMaxWidth(),
                    text = name,
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(getAppDimens().value4dp))
                TextTitleS16(
                    modifier = Modifier.fillMaxWidth(),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.locked_popup_hint),
                    color = getAppColors().textAndIcons.secondary,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                TextHeadline1s24(
                    modifier = Modifier.fillMaxWidth(),
                    text = name,
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(getAppDimens().value4dp))
                TextBodyB1Size14(
                    modifier = Modifier.fillMaxWidth(),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.locked_popup_hint),
                    color = getAppColors().textAndIcons.secondary,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            MobilePlayerLockedPinValueComponent(pinValue, showPin)
        }
    )
}
