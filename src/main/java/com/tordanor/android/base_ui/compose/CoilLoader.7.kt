/*
 * Two Compose pieces for the mobile player, exposed as static functions on an abstract class's
 * companion. The live indicator reads the player state handler, the cast device state and the
 * media info flow of the current media object. From them it decides whether playback is at the
 * live point, and lets the user tap to return there when it is not. The locked-panel content shows
 * a title, a hint and a PIN field, picks tablet or phone text styles, and sends taps to a focus
 * requester.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import java.util.Locale

/**
 * Holds no state; JvmStatic on the companion functions lets Java callers call them on the class
 * itself.
 */
abstract class CoilLoader {

    companion object {

        @JvmStatic
        @Composable
        fun MobilePlayerLiveComponent(
            playerStateHandler: MobilePlayerStateHandler,
            modifier: Modifier,
        ) {
            val localizator = LocalAppLocalizator.current
            // Translated once per composition because remember has no keys. Lowercasing with
            // Locale.ROOT and then title-casing the first char turns "LIVE" or "live" into "Live".
            val live = remember {
                localizator.translateStringRes(R.string.live).lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }
            }
            // Snapshot of the cast view model's device state taken at first composition; it is
            // null when no cast view model exists.
            val castInfo = remember { mutableStateOf(CastManager.castViewModel?.deviceState) }
            // derivedStateOf recomputes only when snapshot state read inside
            // needDisableContentButtons changes. The unkeyed remember keeps using the handler
            // passed in at first composition.
            val isNeedDisableContentButtons: State<Boolean> = remember {
                derivedStateOf { needDisableContentButtons(playerStateHandler) }
            }

            // Returning here skips the remember and LaunchedEffect calls below, so while hidden no
            // shift state or flow collection exists, and both start fresh once the component shows
            // again.
            if (!playerStateHandler.currentTordanorMediaObject.isCanBeLive || isNeedDisableContentButtons.value)
                return

            // Starting value before the flow emits. It is false only when the current value is
            // MediaInfoState.Shifted, and true when there is no engine, no state, or a value of
            // another type.
            val shiftActive = remember {
                mutableStateOf(
                    (playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.value as? MediaInfoState)?.let { it !is MediaInfoState.Shifted }
                        ?: true
                )
            }

            // The live flag combines the handler, the cast snapshot and the shift flag. Because it
            // is derived, the dot colour, text colour and click enabling below recompose only when
            // its result flips.
            val isLiveJustNow: State<Boolean> = remember { derivedStateOf { isLiveState(playerStateHandler, castInfo, shiftActive) } }
            // Keeps the shift flag in sync with the media info of the current object
            LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
                // collect suspends for as long as the flow runs. Keying the effect on the media
                // object cancels the old collection and starts a new one when the object changes,
                // so a Shifted emission from a previous object cannot overwrite the flag.
                playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collect {
                    shiftActive.value = it !is MediaInfoState.Shifted
                }
            }

            // The tap works only when not live, for example after shifting back in time. The
            // handler comes from mobilePlayerLiveComponentClick with the same live state, and the
            // ripple is unbounded with a 20dp radius.
            Row(
                modifier = modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = getAppDimens().value20dp),
                        enabled = !isLiveJustNow.value,
                        role = Role.Button,
                        onClick = mobilePlayerLiveComponentClick(playerStateHandler, isLiveJustNow),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 8dp circular dot: red when live, secondary icon colour otherwise.
                Box(
                    modifier = Modifier
                        .width(getAppDimens().value8dp)
                        .height(getAppDimens().value8dp)
                        .background(
                            color = if (isLiveJustNow.value) getAppColors().additional.red3 else getAppColors().textAndIcons.secondary,
                            shape = CircleShape
                        ),
                )
                Spacer(modifier = Modifier.width(getAppDimens().value4dp))
                // Label uses the primary colour when live and the secondary colour when not,
                // matching the dot.
                TextReserveR1B12Bold(
                    text = live,
                    color = if (isLiveJustNow.value) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
                )
            }
        }

        @JvmStatic
        @Composable
        fun MobilePlayerLockedComponentCentralContent(
            modifier: Modifier,
            searchRequester: FocusRequester,
            name: String,
            pinValue: String,
            showPin: Boolean,
            compact: Boolean = true,
        ) {
            // compact (the default) gives 20dp side padding; otherwise 28dp.
            val horizontalPadding = if (compact) getAppDimens().value20dp else getAppDimens().value28dp
            // IntrinsicSize.Min sizes the column to its children's minimum intrinsic width, so the
            // fillMaxWidth texts share that width and wrap or ellipsize within it. The caller's
            // modifier is appended last, after padding, clipping and the indication-free click
            // that moves focus to searchRequester.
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
                        // Tablet branch: title limited to one line, hint to two lines with an
                        // ellipsis, both centred.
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
                        // Phone branch mirrors the tablet layout with different text styles. In
                        // both branches the PIN component follows the hint and receives showPin
                        // unchanged.
                        DeepLinkProvider.TextHeadline1s24(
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
    }
}
