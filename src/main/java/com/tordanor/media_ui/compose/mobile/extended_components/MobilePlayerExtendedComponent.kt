/*
 * Shows the player's extended panel over the player, either as content handed to the dialog
 * controller or drawn inline under an on-screen anchor. MobilePlayerExternalComponent reads the
 * state from the controller and picks a width fraction from the state, the orientation and the
 * tablet flag. It routes Settings to MobilePlayerSettingsExtended and every other state to the
 * caller's content lambda. Taps on the dimmed backdrop set the state to Disable, and a Disable
 * state clears the dialog item after a short delay. A popup raised by the settings panel is held
 * in local state and drawn by InternalPopup, and getTagByState gives the tag used to look up the
 * anchor's coordinates.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait as isCardPortrait
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobilePaymentDialogLikeComposableNew
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Recomposes whenever the controller's state value changes, because that value is read during
 * composition. Both visible branches build the same three layers in order: a dimmed full-size
 * backdrop that closes the panel on tap, the panel surface, and an optional popup on top.
 */
@Composable
internal fun MobilePlayerExternalComponent(
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (extendedState: PlayerExtendedState, playerStateHandler: MobilePlayerStateHandler) -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
    isMaximize: Boolean,
) {
    val alignment = Alignment.BottomCenter
    // The outer value is passed on whole only through its state field; every branch below switches
    // on that inner state.
    val extendedState = extendedStateController.extendedState.value
    val extendedState_ = extendedState.state
    val isTablet = isTablet()
    // Starts false, so the very first composition takes the inline branch until the effect below
    // has run and set the real value.
    val isShowLikeDialog = remember { mutableStateOf(false) }
    val isPortrait by isPortrait()

    // Keyed on isMaximize, so the flag is recomputed only when that flag changes. It ends up false
    // only on a tablet in maximize mode, for example isTablet true and isMaximize true gives
    // false, while any phone gives true.
    LaunchedEffect(key1 = isMaximize) {
        isShowLikeDialog.value = !isTablet || !isMaximize
    }

    // Pixel offsets used only by the inline tablet layout: the horizontal one shifts the panel
    // left of its anchor, and the vertical one places the pointer below the anchor.
    val externalCornerHorizontal = getAppDimens().getPxByDpDensity(getAppDimens().value20dp)
    val externalCornerVertical = getAppDimens().getPxByDpDensity(getAppDimens().value4dp)

    // A bound reference, so the backdrop taps and the settings panel all update the same
    // controller.
    val updateExtendedState = extendedStateController::updateExtendedState

    val dialogController = LocalCrutchDialogController.current
    // Everything remembered inside this branch, including popupState, is discarded when the state
    // becomes Disable, so a reopened panel starts with no popup.
    if (extendedState_ != PlayerExtendedState.Disable) {
        var popupState by remember { mutableStateOf<PopupDto?>(null) }
        val onCancel: () -> Unit = {
            popupState = null
        }
        val onPopupChange: (PopupDto?) -> Unit = {
            popupState = it
        }

        // The dialog item is pushed on every recomposition of this branch, so its content lambda
        // always captures the current state, orientation and popup.
        if (isShowLikeDialog.value) {
            dialogController.updateCrutchDialogItem(
                CrutchDialogWorkaroundContentEntity(
                    content = {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            val controller = LocalMobileVisibleController.current
                            // Called on each composition of the dialog content with
                            // VisibilityState.Full(true), so it repeats whenever that content
                            // recomposes.
                            controller.updateLastPressedButtonTime(VisibilityState.Full(true))

                            // The first matching case wins, so order matters: a portrait tablet in
                            // Settings gets 0.63309 even when maximized. For an 800 px wide
                            // container, Items in portrait gives about 360 px and the else case
                            // about 532 px. InfoExtended in portrait has no case of its own here
                            // and falls to the else case. Phones always use the full width.
                            val rollMaxModifier = if (isTablet) {
                                when {
                                    extendedState_ is PlayerExtendedState.Items && isPortrait -> {
                                        Modifier.fillMaxWidth(0.44964f)
                                    }

                                    extendedState_ is PlayerExtendedState.Items -> {
                                        Modifier.fillMaxWidth(0.31407f)
                                    }

                                    extendedState_ is PlayerExtendedState.Settings && isPortrait -> {
                                        Modifier.fillMaxWidth(0.63309f)
                                    }

                                    extendedState_ is PlayerExtendedState.Settings && isMaximize -> {
                                        Modifier.fillMaxWidth(0.4639f)
                                    }

                                    extendedState_ is PlayerExtendedState.Settings -> {
                                        Modifier.fillMaxWidth(0.442211f)
                                    }

                                    extendedState_ is PlayerExtendedState.InfoExtended && !isPortrait -> {
                                        Modifier.fillMaxWidth(0.442211f)
                                    }

                                    else -> {
                                        Modifier.fillMaxWidth(0.6654f)
                                    }
                                }
                            } else {
                                Modifier.fillMaxWidth(1f)
                            }

                            // Remembered so the backdrop keeps one interaction source across
                            // recompositions; with indication set to null, a tap shows no ripple.
                            val interactionSource = remember { MutableInteractionSource() }
                            // Tapping anywhere outside the panel sets the state to Disable. This
                            // stands in for the dialog's own outside-close, which is turned off
                            // below with isCloseByOutsideEnable set to false.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        enabled = true,
                                        onClick = {
                                            updateExtendedState(PlayerExtendedState.Disable)
                                        }
                                    )
                                    .semantics(mergeDescendants = false, properties = {})
                                    .background(
                                        color = getAppColors().surface.opacityDark60,
                                        shape = RectangleShape
                                    )
                            )

                            // The panel sits at the bottom with only its top corners rounded, and
                            // its width comes from rollMaxModifier.
                            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                                Surface(
                                    modifier = rollMaxModifier,
                                    shape = RoundedCornerShape(
                                        topStart = getAppDimens().value16dp,
                                        topEnd = getAppDimens().value16dp,
                                        bottomEnd = 0.dp,
                                        bottomStart = 0.dp
                                    ),
                                    color = getAppColors().surface.dark,
                                    tonalElevation = getAppDimens().value5dp,
                                    shadowElevation = getAppDimens().value5dp,
                                ) {
                                    // Only Settings gets the popup callback; the caller's content
                                    // lambda receives just the state and the handler.
                                    if (extendedState_ is PlayerExtendedState.Settings) {
                                        MobilePlayerSettingsExtended(
                                            playerStateHandler,
                                            updateExtendedState,
                                            onPopupChange
                                        )
                                    } else {
                                        extendedStateContent(
                                            extendedState.state,
                                            playerStateHandler,
                                        )
                                    }
                                }
                            }
                        }

                        if (popupState != null) {
                            // Drawn after the panel, so the popup and its full-size tap catcher
                            // cover both the panel and the backdrop.
                            InternalPopup(popupState!!, onCancel)
                        }
                    },
                    onDismiss = {
                        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
                    },
                    isCloseByOutsideEnable = false,
                )
            )
        } else {
            // Runs once per entry into this branch and removes any dialog item left from the
            // dialog path, so the panel is not shown twice.
            LaunchedEffect(Unit) {
                dialogController.updateCrutchDialogItem(null)
            }
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                val controller = LocalMobileVisibleController.current
                controller.updateLastPressedButtonTime(VisibilityState.Full(true))
                // The tag selects which anchor's coordinates are read. If no coordinate state
                // exists for the tag, bounds fall back to Rect.Zero and the panel is placed
                // relative to the top-left corner.
                val tag = getTagByState(extendedState_)
                val coordinateState = LocalOnScreenCoordinatesHelper.current.getCoordinateStateByTag(tag)
                val bounds = coordinateState?.value ?: Rect.Zero
                val animatedOffset = getAppDimens().value8dp

                // Used only on a tablet in maximize mode. The panel keeps its measured size but is
                // placed left of the anchor by the horizontal offset and below it by 8 dp. For
                // example, with anchor left 300 px, bottom 100 px, an offset of 40 px and 8 dp
                // rounding to 16 px, the panel lands at (260, 116).
                val rollBoxModifier = if (isTablet) {
                    when {
                        // places the panel next to the anchor of the current state
                        isMaximize -> Modifier.layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            layout(placeable.width, placeable.height) {
                                placeable.place(
                                    (bounds.left - externalCornerHorizontal).roundToInt(),
                                    bounds.bottom.roundToInt() + animatedOffset.roundToPx(),
                                )
                            }
                        }

                        else -> Modifier.align(alignment)
                    }
                } else {
                    Modifier.align(alignment)
                }

                // The orientation here comes from the cards' isPortrait, not the one read at the
                // top of the function. The cases also differ from the dialog path: Settings is
                // always 0.4639, and InfoExtended in portrait gets 0.63309 instead of falling to
                // the else case.
                val rollMaxModifier = if (isTablet) {
                    when {
                        extendedState_ is PlayerExtendedState.Items && isCardPortrait() -> Modifier.fillMaxWidth(
                            0.44964f,
                        )

                        extendedState_ is PlayerExtendedState.Items -> Modifier.fillMaxWidth(
                            0.31407f,
                        )

                        extendedState_ is PlayerExtendedState.Settings -> Modifier.fillMaxWidth(
                            0.4639f,
                        )

                        extendedState_ is PlayerExtendedState.InfoExtended && isCardPortrait() -> Modifier.fillMaxWidth(
                            0.63309f,
                        )

                        extendedState_ is PlayerExtendedState.InfoExtended -> Modifier.fillMaxWidth(
                            0.442211f,
                        )

                        else -> Modifier.fillMaxWidth(
                            0.6654f,
                        )
                    }
                } else {
                    Modifier
                        .fillMaxWidth(1f)
                        .align(alignment)
                }

                val interactionSource = remember { MutableInteractionSource() }
                // Same backdrop as in the dialog path, so a tap outside the panel disables the
                // extended state here as well.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClick = {
                                updateExtendedState(PlayerExtendedState.Disable)
                            }
                        )
                        .semantics(mergeDescendants = false, properties = {})
                        .background(
                            color = getAppColors().surface.opacityDark60,
                            shape = RectangleShape
                        )
                )

                // A tablet gets all four corners rounded because its panel floats under the
                // anchor, while a phone keeps the bottom-sheet shape with only the top corners
                // rounded.
                Box(modifier = rollBoxModifier) {
                    Surface(
                        modifier = rollMaxModifier,
                        shape = if (isTablet) RoundedCornerShape(getAppDimens().value16dp) else
                            RoundedCornerShape(
                                topStart = getAppDimens().value16dp,
                                topEnd = getAppDimens().value16dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp
                            ),
                        color = getAppColors().surface.dark,
                        tonalElevation = getAppDimens().value5dp,
                        shadowElevation = getAppDimens().value5dp,
                    ) { // extended external content
                        if (extendedState_ is PlayerExtendedState.Settings) {
                            MobilePlayerSettingsExtended(
                                playerStateHandler,
                                updateExtendedState,
                                onPopupChange
                            )
                        } else {
                            extendedStateContent(
                                extendedState.state,
                                playerStateHandler,
                            )
                        }
                    }
                }
                // A 32 by 16 dp pointer is drawn for any tablet after the panel, so it sits on top
                // of it. Its x centres it on the anchor: with center.x 350 px and a width of 64 px
                // it starts at 318. Its y is the anchor's bottom plus the vertical offset.
                if (isTablet()) {
                    Box(
                        modifier = Modifier
                            .width(getAppDimens().value32dp)
                            .height(getAppDimens().value16dp)
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                layout(placeable.width, placeable.height) {
                                    placeable.place(
                                        (bounds.center.x - placeable.width / 2f).roundToInt(),
                                        (bounds.bottom + externalCornerVertical).roundToInt(),
                                    )
                                }
                            }
                            .background(
                                getAppColors().surface.dark,
                                // pointer between the anchor and the panel
                                object : Shape {
                                    override fun createOutline(
                                        size: Size,
                                        layoutDirection: LayoutDirection,
                                        density: Density
                                    ): Outline {
                                        // A triangle with its tip at the top middle and its base
                                        // along the bottom edge, so it points up toward the
                                        // anchor.
                                        val path = Path().apply {
                                            moveTo(size.width / 2f, 0f)
                                            lineTo(size.width, size.height)
                                            lineTo(0f, size.height)
                                            close()
                                        }
                                        return Outline.Generic(path)
                                    }
                                }
                            )

                    )
                }
                // Same popup overlay as in the dialog path, drawn last so it covers the panel and
                // the pointer.
                if (popupState != null) {
                    InternalPopup(popupState!!, onCancel)
                }
            }
        }
    } else {
        // The dialog item is cleared only after 100 ms. If the state leaves Disable within that
        // time, this branch leaves composition and the effect is cancelled before it clears
        // anything.
        LaunchedEffect(Unit) {
            delay(100)
            dialogController.updateCrutchDialogItem(null)
        }
    }
}

/**
 * A full-size layer whose tap outside the dialog calls onCancel, which in the caller sets
 * popupState to null and removes this popup. The dialog itself is centred and receives the same
 * onCancel.
 */
@Composable
fun InternalPopup(popupDto: PopupDto, onCancel: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxSize()
        .noRippleClickable { onCancel() }
        .semantics(mergeDescendants = false, properties = {}),
        contentAlignment = Alignment.TopStart,
    ) {
        MobilePaymentDialogLikeComposableNew(popupDto, onCancel, modifier = Modifier.align(Alignment.Center))
    }
}

/**
 * The returned strings are the lookup keys for LocalOnScreenCoordinatesHelper, so they must match
 * the tags under which the anchors register their coordinates. Any other state falls to the else
 * tag.
 */
fun getTagByState(extendedState: PlayerExtendedState): String {
    return when (extendedState) {
        is PlayerExtendedState.Settings -> "Settings"
        is PlayerExtendedState.InfoExtended -> "Info"
        is PlayerExtendedState.Items -> "Items"
        else -> ""
    }
}
