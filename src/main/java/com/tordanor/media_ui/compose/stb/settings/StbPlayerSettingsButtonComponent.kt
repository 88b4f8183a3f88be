/*
 * Renders circular, D-pad focusable icon buttons for a set-top-box player and the hint popup shown
 * above a focused button. StbPlayerButton keeps the focus state in isMouse, which chooses the
 * colours and whether the hint appears. The hint is placed from bounds captured during layout. A
 * click refreshes the controls timer, runs either the click lambda or extendedStateFunc, and then
 * sends a "tap" analytics event labelled with the hint's English text. StbPlayerSubtitlesButton
 * derives its icon, hint and click from the subtitle visibility in playerRuntimeSettings and
 * renders StbPlayerButton only while errorState is ErrorState.NoError.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.material3.MaterialTheme
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.player_ui.handleMenuKey
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import java.util.Locale
import kotlin.reflect.KFunction1
import kotlinx.coroutines.launch

/**
 * A non-null state sends clicks to extendedStateFunc(state) and leaves click unused. When isOn and
 * isFocused are both false, a click only refreshes the controls timer.
 */
@Composable
fun StbPlayerButton(
    modifier: Modifier,
    click: () -> Unit,
    iconRes: Int,
    state: PlayerExtendedState? = null,
    extendedStateFunc: KFunction1<PlayerExtendedState, Unit>,
    requester: FocusRequester = FocusRequester(),
    toggledIconRes: Int? = null,
    playerStateHandler: StbPlayerStateHandler,
    isOn: Boolean = true,
    hintId: Int,
    isHovered: Boolean = true,
    isFocused: Boolean = false
) {
    val appColors = getAppColors()

    val colorToSetBitmap: Color = appColors.surface.constantLight
    val backgroundColorOnHovered: Color = appColors.surface.opacityLight20
    // Set by focusChanged to the current focus state. While true, the button uses the light circle
    // and the dark icon, and the hint may show.
    val isMouse = remember {
        mutableStateOf(false)
    }
    // Keyed on iconRes, so a new iconRes from the caller discards any toggled icon and starts from
    // iconRes again.
    var currentIcRes by remember(iconRes) {
        mutableIntStateOf(iconRes)
    }

    // Holds the button's bounds in root coordinates and stays null until the first layout pass.
    // Both the hint's visibility check and its popup position read it.
    var buttonBounds by remember { mutableStateOf<Rect?>(null) }
    // The remembered onButtonClick is built only once. Reading click and hintId through updated
    // state lets it use the latest values rather than those from the first composition.
    val backgroundToSet = rememberUpdatedState(click)
    val currentHintId by rememberUpdatedState(hintId)

    // Unfocused and hovered gives opacityLight20, unfocused and not hovered gives transparent, and
    // focused gives constantLight whatever isHovered is.
    val receivedBackColor = if (!isMouse.value) {
        if (isHovered) {
            backgroundColorOnHovered
        } else {
            Color.Transparent
        }
    } else {
        colorToSetBitmap
    }

    // Focused gives constantDark. Otherwise the icon is primary when on and secondary when off.
    val receivedColorBitmap = if (!isMouse.value) {
        if (isOn) appColors.textAndIcons.primary
        else appColors.textAndIcons.secondary
    } else {
        appColors.textAndIcons.constantDark
    }

    val coroutineScope = rememberCoroutineScope()
    val controller = LocalNavBarController.current
    // Remembered without keys, so toggledIconRes, iconRes, state, extendedStateFunc and
    // playerStateHandler are the values captured at first composition. Only click and hintId are
    // read fresh.
    val onButtonClick: () -> Unit = remember {
        {
            // With iconRes A and toggledIconRes B, the first click shows B, the second A, and so
            // on.
            if (toggledIconRes != null) {
                currentIcRes =
                    if (currentIcRes == iconRes) toggledIconRes else iconRes
            }
            // On this path updateStateTime runs a second time, after the call already made in
            // onClick.
            if (state == null) {
                playerStateHandler.controlsHelper?.updateStateTime()
                backgroundToSet.value.invoke()
            } else {
                extendedStateFunc.invoke(state)
            }
            // The analytics label is the hint text translated to English, lowercased and trimmed,
            // with spaces turned into underscores. For example "Captions On" becomes
            // "captions_on". The event goes out after the action has run.
            coroutineScope.launch {
                val name = I18nEngineProvider.i18nEngine.translateById(currentHintId, Locale.ENGLISH)
                playerStateHandler.controlsHelper?.sendAnalyticEvent(
                    AnalyticsEvent.UiChangeEvent("button", name.lowercase().trim().replace(" ", "_"), "tap")
                )
            }
        }
    }
    // Fixed at 80dp wide. It records its root bounds on every layout pass, and the hint uses them.
    Box(
        modifier = Modifier
            .width(getAppDimens().value80dp)
            .onGloballyPositioned { layoutCoordinates ->
                buttonBounds = layoutCoordinates.boundsInRoot()
            },
        contentAlignment = Alignment.Center,
    ) {
        // A button that is neither on nor focused only keeps the controls alive on click
        val onClick: () -> Unit = if (!isOn && !isFocused) {
            { playerStateHandler.controlsHelper?.updateStateTime() }
        } else {
            {
                playerStateHandler.controlsHelper?.updateStateTime()
                onButtonClick()
            }
        }
        // The caller's modifier comes first, followed by the 80dp size. Gaining focus also sends a
        // "focus_on" analytics event labelled the same way as the tap event.
        Box(
            modifier = modifier
                .size(getAppDimens().value80dp)
                .stbDpadFocusable(
                    onClick = onClick,
                    focusChanged = { focused ->
                        isMouse.value = focused
                        if (focused) {
                            coroutineScope.launch {
                                val name = I18nEngineProvider.i18nEngine.translateById(currentHintId, Locale.ENGLISH)
                                playerStateHandler.controlsHelper?.sendAnalyticEvent(
                                    AnalyticsEvent.UiChangeEvent(
                                        "button",
                                        name.lowercase().trim().replace(" ", "_"),
                                        "focus_on"
                                    )
                                )
                            }
                        }
                    },
                    focusRequester = requester,
                    scales = StbDpadScales(1.0f)
                )
                .onKeyEvent {
                    // Menu opens the nav bar; other keys go on.
                    handleMenuKey(it, controller, requester)
                },
            contentAlignment = Alignment.Center,
        ) {
            // A circle filling the 80dp box sits behind the 48dp icon, so the background reads as
            // a round button.
            Box(
                modifier = Modifier
                    .fillMaxSize(1f)
                    .background(receivedBackColor, CircleShape)
            )

            Image(
                painter = painterResource(id = currentIcRes),
                modifier = Modifier.size(getAppDimens().value48dp),
                contentDescription = null,
                colorFilter = ColorFilter.tint(receivedColorBitmap)
            )
        }
        // A button before its first layout, or one whose left or top in root is 0 or less, never
        // shows a hint. The same check guarantees buttonBounds is non-null whenever the popup
        // exists, because null falls back to 0f and fails the "> 0f" test.
        val showHint = isMouse.value && currentHintId != 0 &&
            (buttonBounds?.left ?: 0f) > 0f && (buttonBounds?.top ?: 0f) > 0f
        // The 24dp gap between the button's top edge and the hint, converted to pixels.
        val hintOffset = with(LocalDensity.current) {
            getAppDimens().value24dp.toPx()
        }
        if (showHint) {
            // A non-focusable popup leaves D-pad focus on the button, so the hint does not take
            // key events. The provider is rebuilt whenever buttonBounds changes.
            Popup(
                popupPositionProvider = remember(buttonBounds) {
                    // Centers the hint horizontally above the button
                    object : PopupPositionProvider {
                        /**
                         * Ignores anchorBounds and uses buttonBounds instead. For example, bounds
                         * left 100, right 260, top 500 with content 200×40 give x = 180 − 100 = 80
                         * and y = 500 − 24 − 40 = 436.
                         */
                        override fun calculatePosition(
                            anchorBounds: IntRect,
                            windowSize: IntSize,
                            layoutDirection: LayoutDirection,
                            popupContentSize: IntSize
                        ): IntOffset {
                            val bounds = buttonBounds!!
                            return IntOffset(
                                x = (bounds.center.x - popupContentSize.width / 2f).toInt(),
                                y = (bounds.top - hintOffset - popupContentSize.height).toInt()
                            )
                        }
                    }
                },
                properties = PopupProperties(focusable = false),
                content = {
                    Box(
                        modifier = Modifier.padding(0.dp).roundCornerShadow(borderRadius = (getAppDimens().value4dp.value).toDouble(), shadowElevation = (getAppDimens().value32dp.value).toDouble(), shadowColor = appColors.background.constantDark, strength = 1.0)
                    ) {
                        // Pads the text by 48dp horizontally and 12dp vertically inside the
                        // shadowed box.
                        Box(
                            modifier = Modifier.padding(start = 48.dp, end = 48.dp, top = 12.dp, bottom = 12.dp).wrapContentSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(id = currentHintId),
                                style = MaterialTheme.typography.bodySmall,
                                color = appColors.textAndIcons.primary
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * A subtitle toggle whose icon, hint and click all follow the current subtitle visibility in
 * playerRuntimeSettings.
 */
@Composable
fun StbPlayerSubtitlesButton(
    modifier: Modifier,
    extendedStateFunc: KFunction1<PlayerExtendedState, Unit>,
    requester: FocusRequester,
    playerStateHandler: StbPlayerStateHandler,
    isOn: Boolean
) {
    val playerSettingsState = playerStateHandler.playerRuntimeSettings
    val isSubtitlesVisible = playerSettingsState.value.subsSettings.isSubtitlesVisible
    // True only when the button is on and the runtime settings report subtitles as visible. The
    // keys make it rebuild when either input changes.
    val isSubsActive = remember(isOn, isSubtitlesVisible) {
        derivedStateOf {
            isOn && playerSettingsState.value.subsSettings.isSubtitlesVisible
        }
    }
    // Chooses the active icon only while subtitles are active. Because the icon comes from here,
    // StbPlayerButton gets no toggledIconRes.
    val iconToShow = remember(isSubsActive.value, isOn) {
        derivedStateOf {
            if (isOn && isSubsActive.value) R.drawable.ic_stb_closed_captioning_stroke_active else R.drawable.ic_stb_closed_captioning_stroke
        }
    }
    // The hint depends on whether subtitles are currently active.
    val hintId = remember(isOn, isSubsActive.value) {
        // player_caption_off is used while subtitles are active, and player_caption_on otherwise.
        derivedStateOf {
            if (isSubsActive.value) R.string.player_caption_off else R.string.player_caption_on
        }
    }

    // Requests the opposite of the current active state, for example false while subtitles are
    // showing. While isOn is false the click does nothing.
    val subsClick: () -> Unit = remember(isSubsActive.value, playerStateHandler, isOn) {
        {
            if (isOn) {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesVisibility(!isSubsActive.value), null)
            }
        }
    }

    // Any error state other than NoError renders nothing, so the button also leaves the focus
    // order.
    when (playerStateHandler.errorState.value) {
        is ErrorState.NoError -> {
            // isFocused = true makes the full click path run even when isOn is false. In that case
            // subsClick does nothing, but the timer is still refreshed and the tap event is still
            // sent.
            StbPlayerButton(
                modifier = modifier,
                click = subsClick,
                iconRes = iconToShow.value,
                state = null,
                extendedStateFunc = extendedStateFunc,
                requester = requester,
                toggledIconRes = null,
                playerStateHandler = playerStateHandler,
                isOn = isOn,
                hintId = hintId.value,
                isFocused = true
            )
        }

        else -> {}
    }
}

// A shadow of the given colour blurred by shadowElevation (dp) around a rectangle with
// borderRadius (dp) corners; strength scales the colour's alpha.
private fun Modifier.roundCornerShadow(borderRadius: Double, shadowElevation: Double, shadowColor: Color, strength: Double) =
    drawBehind {
        // The paint colour is transparent, so only the shadow layer appears. The blur radius is
        // shadowElevation in pixels with no offset. For example, colour alpha 0.8 with strength
        // 0.5 draws at alpha 0.4.
        drawIntoCanvas { canvas ->
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                color = android.graphics.Color.TRANSPARENT
                setShadowLayer(shadowElevation.dp.toPx(), 0f, 0f, shadowColor.copy(alpha = (shadowColor.alpha * strength).toFloat()).toArgb())
            }
            val radius = borderRadius.dp.toPx()
            // The rectangle covers the whole draw area from the origin, so the shadow follows the
            // bounds of the box it is applied to.
            canvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, paint)
        }
    }
