/*
 * Draws a 48dp square player control icon and a loading spinner for the mobile player. Each time
 * the button box is placed, its bounds in root coordinates go into the shared on-screen
 * coordinates helper under the button's label. A click runs only while the button is active, and
 * `state.type` decides whether `click`, `resultClick` or a time-shift request runs, and in which
 * order. The spinner is shown whenever any of four display flags on the player state handler is
 * set.
 */
package com.tordanor.media_ui.cast

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.PlayerUITypes
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelperKt.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.reflect.KFunction0

@Composable
fun MobilePlayerButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    click: () -> Unit,
    state: PlayerExtendedState,
    resultClick: KFunction0<Unit>,
    label: String? = null,
    isActive: Boolean = true,
    isLarge: Boolean = false,
) {
    // A large button gets a 24dp icon and a normal one gets 20dp, while the tappable box stays
    // 48dp either way.
    val iconSize = if (isLarge) {
        DpSize(getAppDimens().value24dp, getAppDimens().value24dp)
    } else {
        DpSize(getAppDimens().value20dp, getAppDimens().value20dp)
    }
    val onScreenCoordinatesHelper = LocalOnScreenCoordinatesHelper.current
    // Inactive buttons use the tertiary tint, and the click handler below also ignores them.
    val iconTint = if (isActive) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.tertiary

    Box(
        modifier
            .width(getAppDimens().value48dp)
            .height(getAppDimens().value48dp)
            .onGloballyPositioned {
                // The root-relative offset and the measured pixel width and height form a `Rect`,
                // which replaces the helper's entry for this label on every placement.
                val position = it.positionInRoot()
                val rect = Rect(position, Size(it.size.width.toFloat(), it.size.height.toFloat()))
                rect.also { rect ->
                    onScreenCoordinatesHelper.keyObjectPositionsInPlayer[label] = rect
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Remembered per set of inputs, so the handler is rebuilt when any of them changes
        val onClick = remember(isActive, click, resultClick, state) {
            {
                // While inactive, a tap shows the ripple but runs no branch.
                if (isActive) {
                    when (state.type) {
                        // For both timezone-manager types, the time-shift path is taken only when
                        // the focused EPG program has content data whose id equals the playing
                        // content's id; any other case falls back to `click`.
                        PlayerUITypes.TYPE_POPUP_TIMEZONE_MANAGER,
                        PlayerUITypes.TYPE_FRAGMENT_TIMEZONE_MANAGER -> if (
                            state.focusedEpgProgram?.contentData != null &&
                            state.focusedEpgProgram?.contentData?.id == state.mediaContent?.contentData?.id
                        ) {
                            val epgObject = state.focusedEpgProgram
                            // The time-shift request needs the EPG program's current media item
                            // for its channel, and if that item is null the tap does nothing.
                            if (epgObject?.currentMediaItem != null) {
                                resultClick.invoke()
                                // `resultClick` runs before the focused program's content and
                                // channel are passed to the player events transfer.
                                state.playerEventsTransfer?.onGetTimeShiftZoneContent(
                                    epgObject.contentData,
                                    epgObject.currentMediaItem!!.channel
                                )
                            }
                        } else click()

                        // For the voice AI type, `resultClick` runs before `click`, which is the
                        // reverse of the default branch below.
                        PlayerUITypes.TYPE_VOICE_TORDANOR_AI -> {
                            resultClick.invoke()
                            click()
                        }

                        else -> {
                            click()
                            resultClick.invoke()
                        }
                    }
                }
            }
        }

        // The ripple is unbounded with a 24dp radius, so it can spread past the icon's 20dp or
        // 24dp size.
        Icon(
            painterResource(iconRes),
            "",
            Modifier
                .size(iconSize)
                .clickable(
                    indication = ripple(bounded = false, radius = getAppDimens().value24dp),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onClick
                ),
            tint = iconTint
        )
    }
}

@Composable
internal fun MobilePlayerProgress(playerStateHandler: MobilePlayerStateHandler) {
    // `derivedStateOf` recomputes the flag from the handler's four conditions, and the remembered
    // instance is kept across recompositions.
    val visible = remember {
        derivedStateOf {
            playerStateHandler.adsIsActive ||
                    playerStateHandler.floatingNumberIsVisible ||
                    playerStateHandler.optionsVisibility.value ||
                    playerStateHandler.progressIsVisible
        }
    }

    // The spinner appears if ads are active, the floating number is shown, the options are
    // visible, or progress is flagged visible.
    if (visible.value) MobileCircularProgress()
}
