/*
 * Builds two composables for a D-pad driven set-top-box UI: a common button and a shared error
 * overlay. The button uses a Crossfade on a Boolean state to pick between a plain focusable box
 * and the same box wrapped in a progress indicator. Both branches share one focus requester, one
 * set of colors and one hover flag. The error component reads its state from a composition local
 * controller and fades in when the mini or full flag is set. Full takes priority over mini when
 * both are set.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors

/**
 * Renders a fixed-size focusable button with optional icon and text. With serverAwaitController
 * set, it shows a progress indicator while the server overload flow is true.
 */
@Composable
fun StbCommonButton(
    modifier: Modifier = Modifier,
    buttonFocus: Boolean,
    icon: Int? = null,
    text: String = "",
    width: Dp = getAppDimens().value320dp,
    height: Dp = getAppDimens().value72dp,
    buttonRequester: FocusRequester? = null,
    serverAwaitController: Boolean = false,
    onClick: () -> Unit,
) {

    // Hover flag set and cleared by the text's focus callbacks; it chooses primary or secondary
    // text color at the next recomposition.
    val stateHovered = remember { mutableStateOf(false) }
    val cornerRadius = getAppDimens().value8dp
    val shape = remember { RoundedCornerShape(cornerRadius) }
    // Remembered without a key, so the requester passed on first composition (or the created one)
    // is kept even if a different buttonRequester arrives later.
    val requester = remember { buttonRequester ?: FocusRequester() }
    val basicScreenButtonColor = getAppColors().surface.opacityLight10
    val basicFocusColor = getAppColors().accent.primary.changeDarkGradientDegree(135f)

    // With serverAwaitController false, the state is a new state holding false on each
    // recomposition, so the Crossfade always shows the plain branch.
    val state = if (serverAwaitController) {
        RequestPolicyProvider.engine.serverAuthOverloaded.collectAsState()
    } else {
        mutableStateOf(false)
    }
    // Colors are built once per composition instance. The first and third modifiers paint the idle
    // surface color; the second clips to the shape and paints the accent gradient.
    val colors = remember {
        StbDpadColors(
            Modifier.background(basicScreenButtonColor, shape),
            Modifier.clip(shape).background(brush = basicFocusColor),
            Modifier.background(basicScreenButtonColor, shape)
        )
    }
    val textColor = if (stateHovered.value) getAppColors().textAndIcons.primary
    else getAppColors().textAndIcons.secondary
    // Switching state.value cross-fades between the indicator-wrapped button and the plain button;
    // both branches render the same box contents.
    Crossfade(
        targetState = state.value,
        content = {
            when (it) {
                true -> {
                    // The indicator is sized to the button height and outlined in the idle surface
                    // color, with the button as its content.
                    StbCommonProgressIndicator(iconSize = height,
                        outlineColor = basicScreenButtonColor,
                        content = {
                            StbDpadFocusableBox(
                                modifier = modifier
                                    .height(height)
                                    .width(width),
                                buttonFocus = buttonFocus,
                                onFocusChanged = {
                                    if (it.isFocused || it.hasFocus) {
                                        // Whenever the box or a child gains focus, focus is pushed
                                        // to the shared requester so callers holding
                                        // buttonRequester target this box.
                                        requester.requestFocus()
                                    }
                                },
                                buttonFocusRequester = requester,
                                buttonColors = colors,
                                onFocusClicks = { onClick() }) {
                                // Blank or whitespace-only text skips the label entirely, leaving
                                // only the colored box even when an icon is given.
                                if (text.isNotBlank()) {
                                    // The label is 48dp narrower than the box and centered, e.g.
                                    // 320dp default width gives 272dp, leaving 24dp per side.
                                    CommonIconText(modifier = Modifier
                                        .height(height)
                                        .width(width - 48.dp)
                                        .align(Alignment.Center),
                                        icon = icon,
                                        text = text,
                                        interactionSource = it,
                                        fontColor = textColor,
                                        iconColor = textColor,
                                        focusActive = { stateHovered.value = true },
                                        notFocusActive = { stateHovered.value = false })
                                }
                            }
                        })
                }

                // Same box and label as the indicator branch, without the progress wrapper.
                false -> {
                    StbDpadFocusableBox(modifier = modifier
                        .height(height)
                        .width(width),
                        buttonFocus = buttonFocus,
                        buttonFocusRequester = requester,
                        onFocusChanged = {
                            if (it.isFocused || it.hasFocus) {
                                requester.requestFocus()
                            }
                        },
                        buttonColors = colors,
                        onFocusClicks = { onClick() }) {
                        if (text.isNotBlank()) {
                            CommonIconText(modifier = Modifier
                                .height(height)
                                .width(width - 48.dp)
                                .align(Alignment.Center),
                                icon = icon,
                                text = text,
                                interactionSource = it,
                                fontColor = textColor,
                                iconColor = textColor,
                                focusActive = { stateHovered.value = true },
                                notFocusActive = { stateHovered.value = false })
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shows the controller's error overlay as either a full-screen blocking panel or a small
 * end-aligned channel error. The overlay fades in and out over 150ms.
 */
@Composable
fun StbCommonErrorComponent(modifier: Modifier = Modifier) {
    // The controller comes from the composition, so every screen under the same provider shares
    // one error state and button action.
    val controller = LocalCommonErrorController.current
    val errorState = controller.errorState
    // Derived state recomputes from errorState and only notifies readers when the combined
    // visibility result changes.
    val isVisible = remember {
        derivedStateOf { errorState.value.isMiniVisible || errorState.value.isFullVisible }
    }
    // Runs on first composition and again each time the error state value changes, calling
    // setNoVisibility on the controller.
    LaunchedEffect(key1 = errorState.value, block = {
        controller.setNoVisibility()
    })
    AnimatedVisibility(
        modifier = Modifier,
        visible = isVisible.value,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(150))
    ) {
        // Branches are checked in order, so when both flags are true only the full-screen panel is
        // drawn.
        when {
            errorState.value.isFullVisible -> {
                // The scrim box has a no-op click handler with no indication, so clicks land on
                // the overlay instead of the content beneath.
                Box(
                    modifier = modifier
                        .fillMaxSize()
                        .background(color = playerControlsScrimColor)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {})
                ) {
                    // Content is limited to 40% of the screen width and centered both ways.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .wrapContentHeight()
                            .align(Alignment.Center),
                    ) {
                        Box(modifier = Modifier) {
                            StbTextH1DemiLight(
                                modifier = Modifier,
                                text = localizator(R.string.csd_error_sorry),
                                textAlign = TextAlign.Center
                            )
                        }
                        Spacer(modifier = Modifier.height(getAppDimens().value50dp))
                        StbTextHeader3(
                            modifier = Modifier,
                            lineSpacingMultiplier = 1.2f,
                            text = localizator(R.string.csd_error_error_msg),
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(getAppDimens().value30dp))
                        // The retry item starts unfocused with no requester; pressing it runs the
                        // controller's errorButtonAction.
                        StbDefaultPlayPauseTextItem(
                            requester = null,
                            title = localizator(R.string.csd_try_again),
                            itemFocus = false,
                            onClick = controller.errorButtonAction,
                        )
                    }
                }
            }

            // The mini variant spans the width and places the live channel error at the vertical
            // center of the end edge.
            errorState.value.isMiniVisible -> {
                Box(modifier = modifier.fillMaxWidth()) {
                    LiveChannelErrorComponent(modifier = Modifier.align(Alignment.CenterEnd))
                }
            }
        }
    }
}
