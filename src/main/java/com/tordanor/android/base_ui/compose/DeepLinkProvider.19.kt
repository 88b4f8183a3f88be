/*
 * Compose helpers for a set-top-box UI: a voice-input language picker shown in a popup above its
 * anchor, a pair of modifiers that coordinate a list header and its content through one shared
 * StbListScreenHeaderPositionListener, a View reset helper, and remember wrappers. The content
 * modifier stores the value trackEnterFocus supplies and recomputes headerShowFlag when a matching
 * scroll direction arrives. The header modifier takes focus when showHideCallback emits while that
 * flag is set, then forwards D-pad keys through the listener and shifts contentOffset. Both
 * modifiers must receive the same listener instance for this exchange to work.
 */
package com.tordanor.android.base_ui.compose

import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import com.tordanor.android.base_ui.compose.voice_input.VoiceStateParam
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import java.util.Locale

// Falls back to the partial text while no final recognition result is available.
fun getRecognizedText(voiceState: State<VoiceStateParam>): String {
    if (voiceState.value.recognizedText.isEmpty()) {
        return voiceState.value.partialText
    }
    return voiceState.value.recognizedText
}

@Composable
fun StbLanguageItem(
    onClick: () -> Unit,
    text: String,
    isSelected: Boolean,
    focusRequester: FocusRequester? = null,
    isFirst: Boolean,
    isLast: Boolean,
) {
    // remember has no key, so the first requester is kept and a different focusRequester passed on
    // recomposition is ignored.
    val requester = remember { focusRequester ?: FocusRequester() }
    // Keyed on Unit, this runs once when the item enters composition, so the selected language
    // takes focus when the list opens but not when isSelected changes later.
    LaunchedEffect(Unit) {
        if (isSelected) {
            requester.requestFocus()
        }
    }
    // Keeps the focus inside the list at its edges.
    val keyHandler: (androidx.compose.ui.input.key.KeyEvent) -> Boolean = { event ->
        (isFirst && event.key == Key.DirectionUp) || (isLast && event.key == Key.DirectionDown)
    }
    // Arguments are positional, so their order must match CircleButton's parameter list.
    CircleButton(
        Modifier.onKeyEvent(keyHandler),
        appDimens.value72dp,
        onClick,
        requester,
        { Text(text = text) },
        isSelected,
        null,
        false,
    )
}

@Composable
fun StbVoiceInputLanguageList(
    onLanguageSelected: (Locale) -> Unit,
    onDismiss: () -> Unit,
    dto: ListDto<Locale>,
    locale: Locale,
    modifier: Modifier,
    params: CallerParams,
) {
    // The dimension is converted to pixels here, but the remembered provider below captures only
    // the first value.
    val offset = with(LocalDensity.current) { appDimens.value8dp.toPx() }
    val popupPositionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // The popup is left-aligned with the anchor and its bottom sits offset pixels
                // above the anchor's top: anchor top 500, content height 300 and offset 16 give y
                // = 184. Window size and layout direction are not used, so y becomes negative when
                // there is less room above the anchor than the popup needs.
                return IntOffset(anchorBounds.left, anchorBounds.top - popupContentSize.height - offset.toInt())
            }
        }
    }
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Column(modifier = modifier) {
            // Locale equality decides the selected item; with a single entry both isFirst and
            // isLast are true, so Up and Down are both consumed.
            dto.data.forEachIndexed { index, item ->
                StbLanguageItem(
                    onClick = { onLanguageSelected(item) },
                    text = item.language.uppercase(),
                    isSelected = item == locale,
                    isFirst = index == 0,
                    isLast = index == dto.data.lastIndex,
                )
            }
        }
    }
}

/**
 * Returns the View's transform properties to their defaults and centres the pivot; before
 * measurement the measured sizes are zero, so the pivot becomes 0,0.
 */
fun clear(v: View) {
    v.alpha = 1f
    v.scaleY = 1f
    v.scaleX = 1f
    v.translationY = 0f
    v.translationX = 0f
    v.rotation = 0f
    v.rotationY = 0f
    v.rotationX = 0f
    v.pivotY = v.measuredHeight / 2f
    v.pivotX = v.measuredWidth / 2f
    v.animate().setInterpolator(null).startDelay = 0
}

fun Modifier.contentListMod(listener: StbListScreenHeaderPositionListener, isNeedHeaderShow: () -> Boolean): Modifier =
    this.composed(
        inspectorInfo = NoInspectorInfo,
        factory = {
            LaunchedEffect(listener) {
                // run is applied to the result of let rather than chained inside it, so the
                // tracked value is cleared after the first direction that arrives, whether or not
                // it matched.
                listener.scrollDirection.collect { direction ->
                    if (listener.trakingUpFocus.value != null) {
                        listener.trakingUpFocus.value?.let {
                            if (it.contains(direction)) {
                                listener.headerShowFlag.value = isNeedHeaderShow.invoke()
                            }
                        }.run { listener.trakingUpFocus.value = null }
                    }
                }
            }
            Modifier
                .trackEnterFocus {
                    // Entering the content records the tracked value and re-evaluates whether the
                    // header should show.
                    listener.trakingUpFocus.value = it
                    listener.headerShowFlag.value = isNeedHeaderShow.invoke()
                }
                .onFocusChanged {
                    // hasFocus is false only when neither this node nor any child holds focus, so
                    // leaving the content hides the header.
                    if (!it.hasFocus) {
                        listener.trakingUpFocus.value = null
                        listener.headerShowFlag.value = false
                    }
                }
        },
    )

fun Modifier.headerListMod(listener: StbListScreenHeaderPositionListener): Modifier =
    this.composed(
        inspectorInfo = NoInspectorInfo,
        factory = {
            val focusRequester = remember { FocusRequester() }

            LaunchedEffect(listener) {
                // requestFocus throws when the requester is not attached to a focus node; that
                // failure clears the flag instead of crashing.
                listener.showHideCallback.collect {
                    if (it.first && listener.headerShowFlag.value) {
                        runCatching { focusRequester.requestFocus() }.onFailure {
                            listener.headerShowFlag.value = false
                        }
                    }
                }
            }
            Modifier
                .focusTarget()
                .focusRequester(focusRequester)
                .onPreviewKeyEvent {
                    // Each handled key clears the flag and forwards the native event; the result
                    // of tryEmit is ignored.
                    fun requestSelectEvent() {
                        listener.headerShowFlag.value = false
                        listener.headerViewKeyEventsChanel.tryEmit(it.nativeKeyEvent)
                    }

                    // No key action is checked, so each branch runs for both the down and the up
                    // event of one press.
                    when (it.nativeKeyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT,
                        KeyEvent.KEYCODE_DPAD_LEFT,
                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_HOME,
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        -> {
                            requestSelectEvent()
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            requestSelectEvent()
                            listener.preventNextCallback.value = true
                            // The offset moves by moveStep plus one: offset 10 and moveStep 3 give
                            // 14 for Down, while Up from 10 gives 6.
                            listener.contentOffset.value = listener.contentOffset.value + listener.moveStep.value + 1
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            requestSelectEvent()
                            listener.preventNextCallback.value = true
                            listener.contentOffset.value = listener.contentOffset.value - listener.moveStep.value - 1
                        }
                    }
                    // Returning true consumes every key, including unlisted ones, so none reach
                    // the header's children or later handlers.
                    true
                }
                .onFocusChanged { f ->
                    if (f.hasFocus) {
                        // Once the header holds focus, any pending tracked value is dropped so a
                        // later scroll direction does not re-evaluate the flag.
                        listener.trakingUpFocus.value = null
                    }
                }
        },
    )

@Composable
fun rememberShimmerController(): ShimmerController {
    val coroutineScope = rememberCoroutineScope()
    // The controller gets this composition's scope, so its coroutines are cancelled when the
    // caller leaves composition.
    return remember { ShimmerController(coroutineScope) }
}

@Composable
fun rememberStbListScreenHeaderPositionListener(): StbListScreenHeaderPositionListener {
    // Remembering keeps one listener across recompositions, so both modifiers can share its state.
    return remember { StbListScreenHeaderPositionListener() }
}
