/*
 * Shows a terms-of-agreement announcement on a D-pad driven screen: a title, the announcement
 * subject, a scrollable message with a custom scroll bar, and either accept/decline buttons or a
 * single Back button. StbToaScreen owns one ScrollState and passes it to StbToaMessageText, which
 * pages it on Up and Down while the message has focus; StbToaScreen's acceptKey pages the same
 * state when Down is released elsewhere. Both paths keep an end-of-text flag up to date, and that
 * flag enables the accept or Back button and moves focus onto it. The back key calls
 * onAccept(false) on a blocking screen and onBack otherwise.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

/**
 * Draws a fixed-height track with a thumb slid down in proportion to the scroll position;
 * scrollState is read on every composition, so each scroll change sets a new target offset and the
 * thumb animates toward it instead of jumping.
 */
@Composable
fun CustomToaScrollBar(scrollState: ScrollState) {
    val scrollBarHeight = appDimens.value512dp
    val thumbHeight = appDimens.value172dp
    // Named top, but used only as the width of both the track and the thumb.
    val top = appDimens.value12dp
    // The offset spans track minus thumb (512 - 172 = 340dp) per unit of scroll. At half of
    // maxValue it is 170dp, and at the end it is 340dp, keeping the thumb inside the track. The division
    // assumes maxValue > 0, which holds here because StbToaMessageText composes the bar only after
    // isBarVisible is set, and that needs maxValue > 0.
    val diff = scrollState.value * (scrollBarHeight - thumbHeight) / scrollState.maxValue
    val animateSpaceDp = animateDpAsState(targetValue = diff, label = "")
    Column(
        modifier = Modifier
            .remoteInputHandler(onBackPressed = { })
            .padding(start = appDimens.value92dp)
            .clip(RoundedCornerShape(appDimens.value6dp))
            .background(appColors.surface.dark, RectangleShape)
            .height(scrollBarHeight)
            .width(top),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // On the two device models checked here, the animated offset is capped at scrollBarHeight;
        // on all other devices it is used unchanged.
        val finalHeightThumb = if (!MagicDevicesUtilsProvider.utils.isTordanorDM21M_003A() && !MagicDevicesUtilsProvider.utils.isTordanorSPA210()) {
            animateSpaceDp.value
        } else {
            if (animateSpaceDp.value < scrollBarHeight) {
                animateSpaceDp.value
            } else {
                scrollBarHeight
            }
        }

        // translationY in graphicsLayer moves only the drawing of the thumb, so the Column's
        // layout is the same at every scroll position.
        Box(
            modifier = Modifier
                // The thumb is shifted down by the animated scroll offset
                .graphicsLayer(translationY = with(LocalDensity.current) { finalHeightThumb.toPx() })
                .clip(RoundedCornerShape(appDimens.value6dp))
                .height(thumbHeight)
                .width(top)
                .background(appColors.surface.constantLight, RectangleShape)
        )
    }
}

/**
 * Renders the scrollable message and handles its remote keys: Up and Down page the shared
 * scrollState by listHeight and report the end-of-text state through onScrollToEnd. The scroll bar
 * appears only after the end is first reached with scrollable content.
 */
@Composable
fun StbToaMessageText(
    focusRequester: FocusRequester,
    scrollState: ScrollState,
    titleText: String,
    messageTokens: Map<String, String>?,
    maxArrowValue: Dp,
    onScrollToEnd: (Boolean) -> Unit,
    backAction: () -> Unit,
) {
    // remember with no key keeps the requester from the first composition; a different
    // focusRequester passed in later is ignored.
    val messageFR = remember { focusRequester }
    // Only ever set to true, so once the bar is shown it stays for the life of this composition.
    val isBarVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val listHeight = appDimens.value310dp
    // Converted with the current density, e.g. 310dp at density 2.0 gives 620px per Up or Down
    // press.
    val listHeightPx = with(LocalDensity.current) { listHeight.toPx() }
    // True when the text cannot scroll further down, which includes text that fits the viewport
    // (maxValue 0).
    val scrollEndSt = !scrollState.canScrollForward

    // Keyed on the end flag, so it reruns each time the flag flips and reports both true and
    // false. The bar is shown only when the end is reached and maxValue is above 0, so text that
    // fits reports true but gets no bar.
    LaunchedEffect(scrollEndSt) {
        onScrollToEnd(scrollEndSt)
        if (!scrollState.canScrollForward) {
            if (scrollState.maxValue > 0) {
                isBarVisible.value = true
            }
        }
    }

    // Focusable wrapper that receives remote keys while the message has focus; the back key goes
    // to backAction.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .remoteInputHandler(onBackPressed = { backAction.invoke() })
            .dpadFocusable(
                onClick = { },
                focusChanged = { },
                focusRequester = messageFR,
            )
            .onKeyEvent {
                if (it.type == KeyEventType.KeyDown) {
                    when (it.key) {
                        // Up is consumed even at the top, so focus never moves up out of the
                        // message.
                        Key.DirectionUp -> {
                            if (scrollState.canScrollBackward) {
                                scope.launch {
                                    // A negative delta scrolls toward the top. The end check runs
                                    // after the scroll in the same coroutine, so it sees the new
                                    // position and reports false while text remains below.
                                    scrollState.scrollBy(-listHeightPx)
                                    if (!scrollState.canScrollForward) {
                                        if (scrollState.maxValue > 0) {
                                            onScrollToEnd(true)
                                        }
                                    } else {
                                        onScrollToEnd(false)
                                    }
                                }
                            }
                            true
                        }

                        Key.DirectionDown -> {
                            if (scrollState.canScrollForward) {
                                scope.launch {
                                    // ScrollState keeps its value within 0..maxValue, so a final
                                    // partial page stops exactly at the end.
                                    scrollState.scrollBy(listHeightPx)
                                }
                                if (!scrollState.canScrollForward) {
                                    if (scrollState.maxValue > 0) {
                                        onScrollToEnd(true)
                                    }
                                } else {
                                    onScrollToEnd(false)
                                }
                            }
                            // The key is consumed even at the end of the text, so Down never moves
                            // focus out of the message. The Down KeyUp is consumed as well, so it
                            // does not reach the parent Column.
                            true
                        }

                        else -> false
                    }
                } else it.type == KeyEventType.KeyUp && it.key == Key.DirectionDown
            }
    ) {
        // Fixed 450dp by 784dp viewport. verticalScroll binds it to the same scrollState that
        // StbToaScreen pages in acceptKey, so both paths move one shared position.
        val textModifier = Modifier
            .background(Color.Transparent, RectangleShape)
            .height(appDimens.value450dp)
            .width(appDimens.value784dp)
            .verticalScroll(scrollState)
            .remoteInputHandler(onBackPressed = { backAction.invoke() })
        // Moves the text 80dp right once the bar is shown; the Row places the bar after the text.
        val leftGap = if (isBarVisible.value) {
            appDimens.value80dp
        } else {
            0.dp
        }
        Row(
            modifier = Modifier.padding(start = leftGap),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = buildAnnotatedString {
                    // formAnnouncementMessage builds the shown string from the message and its
                    // tokens; the token map may be null and is passed on unchanged.
                    append(formAnnouncementMessage(titleText, messageTokens))
                },
                modifier = textModifier,
                color = appColors.textAndIcons.secondary,
                fontSize = appDimens.value22dp.value.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            if (isBarVisible.value) {
                CustomToaScrollBar(scrollState)
            }
        }
    }
}

/**
 * Lays out the screen from top to bottom: title, subject, message, then accept/decline buttons
 * when isBlocking or a single Back button otherwise. The accept and Back buttons stay disabled
 * until isScrollToEnd is true, so the user must page to the end of the text first.
 */
@Composable
fun StbToaScreen(
    isBlocking: Boolean = false,
    announcement: LoginAnnouncement?,
    onAccept: (Boolean) -> Unit = { },
    onBack: () -> Unit = { }
) {
    // Gates the accept and Back buttons; written both by acceptKey and by the message through
    // onScrollToEnd.
    val isScrollToEnd = remember { mutableStateOf(false) }
    // Attached to the accept button in both blocking layouts and targeted when the end is reached
    // on a blocking screen.
    val acceptBRequester = remember { FocusRequester() }
    // Attached to the decline button, or to the Back button when not blocking; with the OK button
    // type no button uses it.
    val declineBRequester = remember { FocusRequester() }
    val messageFR = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val scrollHeight = appDimens.value512dp
    // Page size for acceptKey: 512dp, e.g. 1024px at density 2.0, larger than the 310dp the
    // message uses for its own Up and Down.
    val scrollHeightPx = with(LocalDensity.current) { scrollHeight.toPx() }
    val scrollState = rememberScrollState()
    // Scrolls the message one page down and updates the end-of-text state
    val acceptKey: () -> Unit = remember {
        {
            // The lambda is remembered with no keys, so scrollHeightPx keeps its first-composition
            // value. Once the end is reached, the lambda does nothing.
            if (scrollState.canScrollForward) {
                // Focus returns to the message first, so its Box handles the next Up and Down
                // keys.
                messageFR.requestFocus()
                scope.launch {
                    // Pages by scrollHeight converted to pixels, jumping straight to
                    // maxValue for the last partial page instead of scrolling past it.
                    if (scrollState.value + scrollHeightPx < scrollState.maxValue) {
                        // Example: value 0, maxValue 1500, page 1024px: 0 + 1024 < 1500, so it
                        // scrolls to 1024. On the next press 2048 is not below 1500, so it jumps
                        // to 1500, canScrollForward becomes false and isScrollToEnd turns true.
                        scrollState.scrollBy(scrollHeightPx)
                    } else {
                        scrollState.scrollTo(scrollState.maxValue)
                    }

                    if (!scrollState.canScrollForward) {
                        if (scrollState.maxValue > 0) {
                            isScrollToEnd.value = true
                        }
                    } else {
                        isScrollToEnd.value = false
                    }
                }
            }
        }
    }

    // The back key is resolved here for any focused element that does not handle it itself.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(onBackPressed = {
                if (isBlocking) {
                    onAccept.invoke(false)
                } else {
                    onBack.invoke()
                }
            })
            .onKeyEvent {
                // Down is handled here on KeyUp when the message Box does not consume it. The Box
                // handles both KeyDown and KeyUp of Down while it has focus.
                if (it.type == KeyEventType.KeyUp && it.key == Key.DirectionDown) {
                    // Runs only when focus is outside the message Box, such as on a button,
                    // because the Box consumes its own Down KeyUp.
                    acceptKey()
                    true
                } else {
                    false
                }
            }
            .background(appColors.background.constantDark, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Runs once on entry to set the first focus. A blocking screen whose text cannot scroll
        // forward at that moment starts on accept; every other case starts on the message.
        LaunchedEffect(Unit) {
            if (isBlocking) {
                if (scrollState.canScrollForward) {
                    messageFR.requestFocus()
                } else {
                    acceptBRequester.requestFocus()
                }
            } else {
                messageFR.requestFocus()
            }
        }

        Spacer(modifier = Modifier.size(appDimens.value80dp))
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.terms_of_agreements),
            color = appColors.textAndIcons.primary
        )
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        // A null announcement or subject shows an empty subject line.
        StbTextTitle2Bold(
            modifier = Modifier
                .width(appDimens.value784dp)
                .padding(horizontal = appDimens.value24dp),
            text = announcement?.subject ?: "",
            color = appColors.textAndIcons.primary,
            align = TextAlign.Center
        )
        Spacer(modifier = Modifier.size(appDimens.value52dp))
        // The message body comes from the announcement's message, not its subject; a null message
        // becomes empty.
        StbToaMessageText(
            focusRequester = messageFR,
            scrollState = scrollState,
            titleText = announcement?.message ?: "",
            messageTokens = announcement?.tokens,
            maxArrowValue = 0.dp,
            onScrollToEnd = remember(isBlocking) {
                {
                    // Also receives false when the user scrolls back up, which disables accept or
                    // Back again.
                    isScrollToEnd.value = it
                    // Reaching the end moves focus to accept on a blocking screen, or to the Back
                    // button (declineBRequester) otherwise, once the frame has enabled that button
                    // (a disabled one takes no focus).
                    if (it) scope.launch {
                        // Waits one frame so that the recomposition with isScrollToEnd true has
                        // enabled the button before it is asked for focus.
                        awaitFrame()
                        if (isBlocking) {
                            acceptBRequester.requestFocus()
                        } else {
                            declineBRequester.requestFocus()
                        }
                    }
                }
            },
            backAction = remember(onBack, onAccept, isBlocking) {
                {
                    // Same choice as the Column's back handler, so back acts the same whether or
                    // not the message holds focus.
                    if (isBlocking) {
                        onAccept.invoke(false)
                    } else {
                        onBack.invoke()
                    }
                }
            }
        )
        Spacer(modifier = Modifier.size(appDimens.value40dp))

        if (isBlocking) {
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                when (announcement?.buttonType) {
                    // Only an accept button is shown, and it is disabled until the end is reached.
                    AnnouncementButtonType.OK -> {
                        StbCommonButton(
                            width = appDimens.value342dp,
                            enabled = isScrollToEnd.value,
                            textRes = R.string.ok,
                            focusRequester = acceptBRequester,
                            onClick = remember(onAccept) { { onAccept.invoke(true) } }
                        )
                    }

                    // A null button type is treated the same as OK_CANCEL. Decline is always
                    // enabled, and accept is enabled only after the end is reached.
                    AnnouncementButtonType.OK_CANCEL,
                    null -> {
                        // Decline reports false to onAccept, the same result as pressing back on a
                        // blocking screen.
                        StbCommonButton(
                            width = appDimens.value342dp,
                            enabled = true,
                            textRes = R.string.button_decline,
                            focusRequester = declineBRequester,
                            onClick = remember(onAccept) { { onAccept.invoke(false) } }
                        )
                        Spacer(modifier = Modifier.width(appDimens.value16dp))
                        StbCommonButton(
                            width = appDimens.value342dp,
                            enabled = isScrollToEnd.value,
                            textRes = R.string.accept,
                            focusRequester = acceptBRequester,
                            onClick = remember(onAccept) { { onAccept.invoke(true) } }
                        )
                    }
                }
            }
        } else {
            // Disabled until the end is reached, but the back key still calls onBack at any time
            // through the Column and message handlers.
            StbCommonButton(
                width = appDimens.value384dp,
                enabled = isScrollToEnd.value,
                textRes = R.string.back,
                focusRequester = declineBRequester,
                onClick = remember(onBack) { { onBack.invoke() } }
            )
        }
    }
}
