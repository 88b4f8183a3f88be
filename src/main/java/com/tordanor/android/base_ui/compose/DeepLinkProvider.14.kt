/*
 * Three set-top-box Compose pieces, exposed as static functions on a companion: a guest settings
 * screen, a slanted "shorts" label drawn on a canvas, and a microphone button that checks audio
 * permission. The guest screen turns its ui state into a list of item states, renders each known
 * kind as a LazyColumn item and sends every click back as an action through onActionFunc. While it
 * is shown, it registers a go-back strategy with the nav bar controller that moves focus into the
 * list. The label turns its sizes from dp to pixels during composition, then builds its paths in a
 * draw cache and paints them on every draw. The microphone button calls onClick directly when
 * enabled, otherwise it asks for the audio permission first.
 */
package com.tordanor.android.base_ui.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.StbSettingsTextButton
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import kotlin.reflect.KFunction1

abstract class DeepLinkProvider {
    companion object {

        /**
         * Hides the logo, maps uiState to item states and emits one lazy item per known kind; any
         * other kind falls into the empty else branch and is skipped. Each focusable row gets
         * onKeyLeft, so the caller decides what the left key does.
         */
        @JvmStatic
        @Composable
        fun StbSettingsGuestScreen(
            onKeyLeft: (focusRequester: FocusRequester) -> Unit,
            onActionFunc: KFunction1<SettingsUIAction, Unit>,
            uiState: StbSettingsUiState.GuestScreen,
        ) {
            // Called directly in composition, not in an effect, so the logo is hidden again on
            // every recomposition of this screen.
            LocalStbLogoController.current.updateLogoVisibility(false)

            // Keyed on uiState, so the list is rebuilt whenever a new uiState arrives.
            val composeList = remember(uiState) {
                NotificationUtils.getItemsListByUiState(uiState, false)
            }

            val navBarController = LocalNavBarController.current
            // Keyed on the controller, so the lambda keeps one identity across recompositions and
            // is rebuilt only when a different controller is provided.
            val onKeyUpProvider = remember(navBarController) {
                { requester: FocusRequester ->
                    navBarController.onKeyUp(requester)
                }
            }

            // One requester is attached to the whole LazyColumn; the go-back strategy calls
            // requestFocus on it to move focus into the list's focus group.
            val focusRequester = remember { FocusRequester() }
            // Keyed on Unit, so the strategy is set once when the screen enters composition and
            // cleared by calling setGoBackStrategy with no argument when it leaves.
            DisposableEffect(Unit) {
                navBarController.setGoBackStrategy {
                    focusRequester.requestFocus()
                }
                onDispose {
                    navBarController.setGoBackStrategy()
                }
            }

            val lazyListState = rememberLazyListState()

            Box(modifier = Modifier) {
                // focusRequester is chained before focusGroup, so requestFocus targets the group,
                // which then passes focus on to a child row.
                LazyColumn(
                    state = lazyListState,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentSize()
                        .focusRequester(focusRequester)
                        .focusGroup(),
                    verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
                    reverseLayout = false,
                    contentPadding = PaddingValues(getAppDimens().value6dp),
                    content = {
                        composeList.forEach { uiItem ->
                            when (uiItem) {
                                is StbNotificationUIState -> item {
                                    // A click sends the item's own onAction. Up-key handling goes
                                    // to the remembered lambda, which passes the row's requester
                                    // to navBarController.onKeyUp.
                                    StbNotification(
                                        text = stringResource(id = uiItem.textId),
                                        onClick = { onActionFunc(uiItem.onAction) },
                                        checked = uiItem.checked,
                                        visible = uiItem.visible,
                                        itemId = uiItem.itemId,
                                        onKeyUP = onKeyUpProvider,
                                        onKeyLeft = onKeyLeft,
                                    )
                                }

                                is StbSettingsHeaderUIState -> item {
                                    StbSettingsHeader(
                                        modifier = Modifier,
                                        text = stringResource(id = uiItem.textId)
                                    )
                                }

                                is StbSettingsDividerUIState -> item { StbSettingsDivider() }

                                is StbSettingsTextButtonUIState -> item {
                                    // Remembered inside the item scope, so each text button keeps
                                    // its own requester while its item stays composed; the action
                                    // is re-read only when uiItem changes.
                                    val focusReq = remember { FocusRequester() }
                                    val action = remember(uiItem) { uiItem.action }
                                    StbSettingsTextButton(
                                        uiItem.textId,
                                        { onActionFunc(action) },
                                        focusReq,
                                        onKeyLeft,
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                )

                // The change-provider button appears only when the config reports isNoraGo. It
                // sits at the bottom center of the outer Box, 83dp above the edge, outside the
                // list's focus group, so the go-back strategy does not focus it.
                if (AppConfigProvider.config.isNoraGo()) {
                    val changeTextFocusRequester = remember { FocusRequester() }

                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.BottomCenter)
                            .padding(bottom = getAppDimens().value83dp)
                    ) {
                        // Keyed on onActionFunc, so the click always sends OnChangeProvider
                        // through the current function.
                        val action = remember(onActionFunc) {
                            {
                                onActionFunc(SettingsUIAction.OnChangeProvider)
                            }
                        }
                        StbSettingsTextButton(
                            R.string.change_provider,
                            action,
                            changeTextFocusRequester,
                            onKeyLeft,
                        )
                    }
                }
            }
        }

        @JvmStatic
        @Composable
        fun StbShortsLabel(modifier: Modifier, isTeenageTextNeeded: Boolean = false) {
            val colors = getAppColors()
            val accentColor: AngleLinearGradient = colors.accent.secondary.grad90f
            val appDimens: AppDimens = getAppDimens()
            val density = LocalDensity.current
            // The dp values are converted with the composition's density and captured by the draw
            // lambdas as pixels; the paths below expect pixels.
            val strokeWidth = with(density) { appDimens.value6dp.toPx() }
            val shadowWidth = with(density) { appDimens.value16dp.toPx() }
            val teenageWidth = with(density) { appDimens.getDpByValue(23f).toPx() }

            val shorts = painterResource(id = R.drawable.ic_stb_shorts)
            val teenageColor = colors.textAndIcons.primary

            val iconWidth = if (isTeenageTextNeeded) {
                getAppDimens().getDpByValue(53f)
            } else {
                getAppDimens().value56dp
            }
            val iconHeight = if (isTeenageTextNeeded) {
                getAppDimens().value36dp
            } else {
                getAppDimens().value38dp
            }

            Box(
                modifier = modifier
                    .size(width = iconWidth, height = iconHeight)
                    .drawWithCache {
                        // A parallelogram slanted by strokeWidth. For 56x38 at density 1 with
                        // strokeWidth 6, the points are (50,0), (6,0), (0,38), (44,38), back to
                        // (50,0). drawPath with only a brush fills it.
                        val strokePath = Path().apply {
                            moveTo(size.width - strokeWidth, 0f)
                            lineTo(strokeWidth, 0f)
                            lineTo(0f, size.height)
                            lineTo(size.width - strokeWidth - strokeWidth, size.height)
                            lineTo(size.width - strokeWidth, 0f)
                        }
                        // The same shape with inset 16. At 56x38 that gives (40,0), (16,0),
                        // (0,38), (24,38), a narrower parallelogram inside the first one.
                        val shadowPath = Path().apply {
                            moveTo(size.width - shadowWidth, 0f)
                            lineTo(shadowWidth, 0f)
                            lineTo(0f, size.height)
                            lineTo(size.width - shadowWidth - shadowWidth, size.height)
                            lineTo(size.width - shadowWidth, 0f)
                        }

                        onDrawBehind {
                            drawPath(
                                path = strokePath,
                                brush = accentColor,
                            )

                            drawIntoCanvas { canvas ->

                                val shaderPaint = Paint().apply {
                                    // The gradient runs from opaque black at x=0 to transparent at
                                    // half the width, then clamps. With DstOut, the left edge of
                                    // the inner shape removes the gradient beneath it fully, a
                                    // quarter of the way across about half of it is removed, and
                                    // past the middle nothing is removed.
                                    shader = LinearGradientShader(
                                        from = Offset(x = 0.0f, y = 0.0f),
                                        to = Offset(x = size.width * 0.5f, y = 0.0f),
                                        colors = listOf(Color.Black, Color.Transparent),
                                        colorStops = null,
                                        tileMode = TileMode.Clamp
                                    )
                                    blendMode = BlendMode.DstOut
                                }

                                canvas.drawPath(
                                    path = shadowPath,
                                    paint = shaderPaint
                                )

                            }

                            // Drawn after the fade so the erase does not touch it. The painter
                            // fills the full height but only teenageWidth (23dp) of width from the
                            // left edge, and is tinted with the primary text color.
                            with(shorts) {
                                draw(
                                    size = Size(
                                        width = teenageWidth,
                                        height = size.height
                                    ),
                                    colorFilter = ColorFilter.tint(teenageColor),
                                )
                            }
                        }
                    }
            )

        }

        /**
         * The default sizes come from getAppDimens, which is read in composition when no value is
         * passed.
         */
        @JvmStatic
        @Composable
        fun StbSimpleMicrophoneButtonNew(
            onClick: () -> Unit,
            modifier: Modifier = Modifier,
            enabled: Boolean = false,
            iconSize: Dp = getAppDimens().value32dp,
            buttonSize: Dp = getAppDimens().value72dp,
            isErrorState: Boolean = false,
            showError: () -> Unit
        ) {
            // The result of the permission request: granted calls onClick, denied calls showError.
            // It is keyed on both callbacks so a newer lambda replaces the old one.
            val onPermissionResult = remember(onClick, showError) {
                { result: Boolean ->
                    if (result) {
                        onClick()
                    } else {
                        showError()
                    }
                }
            }
            // The launcher is remembered across recompositions and delivers the boolean grant
            // result to onPermissionResult.
            val permissionLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission(),
                onResult = onPermissionResult,
            )

            val tint = getAppColors().textAndIcons.primary
            val fontColor = getAppColors().background.constantDark

            // Keyed on enabled, onClick and the launcher, so this lambda always uses the current
            // values. When not enabled it asks for RECORD_AUDIO instead of calling onClick directly.
            val action = remember(enabled, onClick, permissionLauncher) {
                {
                    if (enabled) {
                        onClick()
                    } else {
                        permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
                    }
                }
            }
            // Always false, so hasIndication below reduces to isErrorState and the button never
            // reports itself focused.
            val focused = false

            // focusRequester is null here, so this button gets no external focus handle from this
            // function.
            CircleButton(
                modifier = modifier,
                diameter = buttonSize,
                onClick = action,
                focusRequester = null,
                content = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

                        // In the error state the icon uses the dark background color instead of
                        // the primary icon color.
                        Icon(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(iconSize),
                            painter = painterResource(id = R.drawable.ic_mic_mic),
                            contentDescription = "mic",
                            tint = if (isErrorState) fontColor else tint,
                        )
                    }
                },
                focused = focused,
                hasIndication = focused || isErrorState,
            )
        }
    }
}
