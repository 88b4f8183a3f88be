/*
 * Shows the player's extended panel for the controller's current state, either the settings panel
 * or content supplied by the caller, and removes it when that state is Disable. Phones hand the
 * panel to the shared dialog controller as a bottom sheet. Tablets draw it inline as a floating
 * card above the on-screen element registered for the state, with a triangular pointer aimed at
 * that element. Both paths put a dimming scrim underneath that closes the panel on tap, rebuild
 * the content params when the media, feature params or state change, and draw any popup opened
 * from settings on top.
 */
package com.tordanor.media_ui.compose.mobile.object_style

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
import androidx.compose.ui.unit.offset

import com.tordanor.android.base_ui.compose.common.isPortrait as isPortraitState
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.extended_components.InternalPopup
import com.tordanor.media_ui.compose.mobile.extended_components.getTagByState
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended

import kotlinx.coroutines.delay

/**
 * Reads the controller's state on every composition. The Settings state is rendered here; every
 * other non-disabled state is passed to extendedStateContent together with playerStateHandler.
 */
@Composable
fun MobilePlayerExternalComponentNew(
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (PlayerExtendedStateParams, extendedStateHandler: MobilePlayerStateHandler) -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
    internalFeatureParams: TvShowPlayerParams,
) {
    val contentAlignment = Alignment.BottomCenter

    val state = extendedStateController.extendedState.value
    val extendedState = state.state
    val isTablet = isTablet()
    // Starts false, so the first composition takes the inline branch until the effect below sets
    // the real value.
    var isShowLikeDialog by remember { mutableStateOf(false) }

    val disable = extendedState == PlayerExtendedState.Disable
    val isHorizontal = isPortraitState()
    val isMaximize = true

    // Phones show the extended content through the dialog workaround, tablets draw it over the player
    LaunchedEffect(isMaximize) {
        // With isMaximize fixed at true this reduces to !isTablet. The effect is keyed only on
        // isMaximize, so it runs once and is not rerun if isTablet changes.
        isShowLikeDialog = !isTablet || !isMaximize
    }

    val tabletPadding = appDimens.getPxByDpDensity(appDimens.value20dp)
    val popupMenuPadding = appDimens.getPxByDpDensity(appDimens.value4dp)

    val updateExtendedState = extendedStateController::updateExtendedState

    val dialogCrutchHelper = LocalCrutchDialogController.current

    if (!disable) {
        // Holds the popup opened from the settings panel. handleOpenCloseComponent sets it,
        // updatePopupConsumer clears it, and a non-null value is drawn last in either branch. It
        // is remembered only while the panel is enabled, so each new opening starts with no popup.
        val internalPopup = remember { mutableStateOf<PopupDto?>(null) }
        val updatePopupConsumer = {
            internalPopup.value = null
        }
        val handleOpenCloseComponent: (PopupDto?) -> Unit = { dto: PopupDto? -> internalPopup.value = dto }

        // Seeded with the values from the first composition. The effect below replaces it when the
        // feature params, the media object or the state change, one frame later, because effects
        // run after composition.
        var params by remember {
            mutableStateOf(
                PlayerExtendedStateParams(
                    state.state,
                    internalFeatureParams, playerStateHandler.currentTordanorMediaObject, playerStateHandler,
                ),
            )
        }

        // Read here only so it can key the effect; the effect reads the handler again when it
        // builds the params.
        val currentMedia = playerStateHandler.currentTordanorMediaObject

        LaunchedEffect(internalFeatureParams, currentMedia, state) {
            params = PlayerExtendedStateParams(
                state.state,
                internalFeatureParams, playerStateHandler.currentTordanorMediaObject, playerStateHandler,
            )
        }

        if (isShowLikeDialog) {
            // Runs during composition, so each recomposition gives the controller a new entity.
            // The entity holds the content lambda, a dismiss callback that sets Disable, and
            // false.
            dialogCrutchHelper.updateCrutchDialogItem(
                CrutchDialogWorkaroundContentEntity(
                    {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            val visibilityController = LocalMobileVisibleController.current
                            // Runs on every composition of this content and reports
                            // VisibilityState.Full(true) to the visibility controller as a button
                            // press.
                            visibilityController.updateLastPressedButtonTime(VisibilityState.Full(true))

                            // Tablet widths depend on the state and on isHorizontal.value; phones
                            // always use the full width.
                            val contentModifier = if (isTablet) {
                                Modifier.fillMaxWidth(
                                    when (extendedState) {
                                        is PlayerExtendedState.Items -> if (isHorizontal.value) 0.44964f else 0.31407f
                                        is PlayerExtendedState.Settings -> if (isHorizontal.value) 0.63309f else 0.4639f
                                        is PlayerExtendedState.InfoExtended -> if (isHorizontal.value) 0.6654f else 0.442211f
                                        else -> 0.6654f
                                    },
                                )
                            } else {
                                Modifier.fillMaxWidth(1f)
                            }

                            // Full-size scrim, drawn before the sheet so the sheet sits on top. A
                            // tap on it, with no ripple, closes the panel by setting Disable.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true,
                                    ) {
                                        updateExtendedState(PlayerExtendedState.Disable)
                                    }
                                    .semantics { }
                                    .background(appColors.surface.opacityDark60, RectangleShape),
                            )

                            // Pins the sheet to the bottom of the full-width box, which is why
                            // only its top corners are rounded.
                            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                                Surface(
                                    modifier = contentModifier,
                                    shape = RoundedCornerShape(
                                        topStart = appDimens.value16dp,
                                        topEnd = appDimens.value16dp,
                                    ),
                                    color = appColors.surface.dark,
                                    tonalElevation = appDimens.value5dp,
                                    shadowElevation = appDimens.value5dp,
                                ) {
                                    // Settings gets the state updater and the popup setter; every
                                    // other state goes to the caller's content with the current
                                    // params.
                                    if (extendedState is PlayerExtendedState.Settings) {
                                        MobilePlayerSettingsExtended(
                                            playerStateHandler,
                                            updateExtendedState,
                                            handleOpenCloseComponent,
                                        )
                                    } else {
                                        extendedStateContent(params, playerStateHandler)
                                    }
                                }
                            }
                        }

                        // Drawn after the sheet so the popup appears above it.
                        internalPopup.value?.let { InternalPopup(it, updatePopupConsumer) }
                    },
                    {
                        // Dialog dismiss callback; it closes the panel the same way a scrim tap
                        // does.
                        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
                    },
                    false,
                ),
            )
        } else {
            Box {
                val visibilityController = LocalMobileVisibleController.current
                visibilityController.updateLastPressedButtonTime(VisibilityState.Full(true))

                // Looks up the screen rect registered under this state's tag. If there is no entry
                // it falls back to Rect.Zero, so tablet placement is then worked out from the
                // screen origin.
                val tagByState = getTagByState(extendedState)
                val extendedStateCoordinates = LocalOnScreenCoordinatesHelper.current.getCoordinateStateByTag(tagByState)
                val extendedStateCoordinatesRect = extendedStateCoordinates?.value ?: Rect.Zero
                val screenEdgePadding = appDimens.value8dp

                val positionModifier = if (isTablet) {
                    // Places the content above its anchor, moved left when it would leave the screen
                    Modifier.layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints.offset(0, 0))
                        // The card's right edge lands tabletPadding past the anchor's right edge.
                        // For example, anchor right 900, width 400 and padding 40 give x = 540 and
                        // a right edge at 940.
                        var popupMenuValueX: Int = extendedStateCoordinatesRect.right.toInt() - placeable.width + tabletPadding.toInt()
                        val popupMenuRight = popupMenuValueX + placeable.width
                        if (popupMenuRight >= constraints.maxWidth) {
                            // Shifts the card left by the overflow plus screenEdgePadding.value.
                            // With maxWidth 920 and a value of 8, the 940 edge moves 28 left, so x
                            // = 512 and the right edge is 912.
                            popupMenuValueX -= popupMenuRight - constraints.maxWidth + screenEdgePadding.value.toInt()
                        }

                        // The layout reports the card's own size and only offsets the placement.
                        // The y offset puts the card's bottom edge tabletPadding above the
                        // anchor's top.
                        layout(placeable.width, placeable.height) {
                            placeable.placeRelative(
                                popupMenuValueX,
                                (extendedStateCoordinatesRect.top.toInt() - placeable.height - tabletPadding).toInt(),
                            )
                        }
                    }
                } else {
                    // Phones skip anchoring and dock the card at the bottom centre.
                    Modifier.align(contentAlignment)
                }

                val contentModifier = if (isTablet) {
                    // The fraction of the available width depends on the state and on
                    // isPortrait(). For example, Items in portrait takes 0.44964; Settings always
                    // takes 0.4639.
                    val widthFraction = when (extendedState) {
                        is PlayerExtendedState.Items -> if (isPortrait()) 0.44964f else 0.31407f
                        is PlayerExtendedState.Settings -> 0.4639f
                        is PlayerExtendedState.InfoExtended -> if (isPortrait()) 0.63309f else 0.442211f
                        else -> 0.6654f
                    }
                    Modifier.fillMaxWidth(widthFraction)
                } else {
                    // On phones the card spans the full width at the bottom, matching the top-only
                    // rounded shape below.
                    Modifier
                        .fillMaxWidth(1f)
                        .align(contentAlignment)
                }

                // Same scrim as in the dialog path, drawn before the card so the card stays above
                // it; a tap outside the card closes the panel.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                        ) {
                            updateExtendedState(PlayerExtendedState.Disable)
                        }
                        .semantics { }
                        .background(appColors.surface.opacityDark60, RectangleShape),
                )

                // A floating tablet card is rounded on all corners; the bottom-docked phone sheet
                // is rounded only on top.
                val shape = if (isTablet) {
                    RoundedCornerShape(appDimens.value16dp)
                } else {
                    RoundedCornerShape(topStart = appDimens.value16dp, topEnd = appDimens.value16dp)
                }

                Box(modifier = positionModifier) {
                    Surface(
                        modifier = contentModifier,
                        shape = shape,
                        color = appColors.surface.dark,
                        tonalElevation = appDimens.value5dp,
                        shadowElevation = appDimens.value5dp,
                    ) {
                        if (extendedState is PlayerExtendedState.Settings) {
                            MobilePlayerSettingsExtended(
                                playerStateHandler,
                                updateExtendedState,
                                handleOpenCloseComponent,
                            )
                        } else {
                            extendedStateContent(params, playerStateHandler)
                        }
                    }
                }

                // The pointer is 16dp tall and its bottom sits popupMenuPadding (4dp) above the
                // anchor, so its top lies 20dp above the anchor. That equals tabletPadding, so the
                // pointer meets the card's bottom edge exactly.
                if (isTablet()) {
                    // Pointer between the content and its anchor
                    Box(
                        modifier = Modifier
                            .width(appDimens.value32dp)
                            .height(appDimens.value16dp)
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                layout(placeable.width, placeable.height) {
                                    // Centres the pointer horizontally on the anchor's centre, no
                                    // matter where the card was shifted to stay on screen.
                                    placeable.placeRelative(
                                        (extendedStateCoordinatesRect.center.x - placeable.width / 2f).toInt(),
                                        (extendedStateCoordinatesRect.top - placeable.height - popupMenuPadding).toInt(),
                                    )
                                }
                            }
                            .background(
                                appColors.surface.dark,
                                shape = object : Shape {
                                    override fun createOutline(
                                        size: Size,
                                        layoutDirection: LayoutDirection,
                                        density: Density,
                                    ): Outline = Outline.Generic(
                                        Path().apply {
                                            // Traces top-left, top-right and bottom-middle, giving
                                            // a triangle that points down at the anchor.
                                            moveTo(0f, 0f)
                                            lineTo(size.width, 0f)
                                            lineTo(size.width / 2f, size.height)
                                            close()
                                        },
                                    )
                                },
                            ),
                    )
                }

                // Drawn last inside the inline box so the popup covers both the card and the
                // pointer.
                internalPopup.value?.let { InternalPopup(it, updatePopupConsumer) }
            }
        }
    } else {
        // Clears the dialog item after a short delay
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the effect runs once each time this branch is entered. If the
            // state leaves Disable within 100 ms, the effect leaves composition and is cancelled
            // before it clears the dialog item.
            delay(100)
            dialogCrutchHelper.updateCrutchDialogItem(null)
        }
    }
}
