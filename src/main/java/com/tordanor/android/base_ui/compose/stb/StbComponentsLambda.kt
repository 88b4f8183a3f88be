/*
 * Adds D-pad focus handling for remote or keyboard input to a set-top-box UI. dpadFocusable
 * branches on the current input mode. In touch mode it is a plain clickable with a ripple.
 * Otherwise it builds focus and press interactions itself from focus changes and Center/Enter key
 * events, and emits them into one MutableInteractionSource so indications react as they would to
 * touch. Remembered Focus and Press holders pair each emitted Focus or Press with a later Unfocus,
 * Release or Cancel. stbDpadFocusedFrame reads focus from a caller-owned interaction source and
 * picks a scale and background for the selected, focused or default state.
 */
package com.tordanor.android.base_ui.compose.stb

import android.util.Log
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.IntSize
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import kotlinx.coroutines.launch

fun Modifier.dpadFocusable(
    onFocusStateChanged: (Boolean) -> Unit = {},
    hasFocused: () -> Unit = {},
    indication: Indication? = null,
    propagateOnFocus: Boolean = false,
    externalFocusRequester: FocusRequester? = null,
): Modifier = composed {
    // remember has no key, so the external requester is captured on first composition only, and a
    // different one passed later is ignored.
    val focusRequester = remember { externalFocusRequester ?: FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // This state follows the Focus and Unfocus interactions emitted into the source, such as those
    // from the onFocusChanged block below, not the focus system directly.
    val isFocused = mutableInteractionSource.collectIsFocusedAsState()
    // The callback runs on every recomposition, not only on a change, so it can receive the same
    // value many times in a row.
    onFocusStateChanged(isFocused.value)

    // A focused 100px item draws at 110px. graphicsLayer scales around the centre by default, so
    // the layout size stays the same.
    val scale = if (isFocused.value) 1.1f else 1f

    val focusInteraction = remember { mutableStateOf<FocusInteraction.Focus?>(null) }
    val pressInteraction = remember { mutableStateOf<PressInteraction.Press?>(null) }
    val scope = rememberCoroutineScope()
    // The size is used only to centre the synthetic press, and stays 0x0 until the first measure.
    val size = remember { mutableStateOf(IntSize(0, 0)) }
    val inputModeManager = LocalInputModeManager.current

    // Moves focus to this node when the input switches to keyboard mode
    LaunchedEffect(inputModeManager.inputMode) {
        try {
            if (inputModeManager.inputMode == InputMode.Keyboard) {
                // requestFocus throws if the requester is not yet attached to a focus target, so
                // the error is logged instead of crashing the composition.
                focusRequester.requestFocus()
            }
        } catch (e: Exception) {
            Log.e("===", "Dpad Focus Processor Exception: " + e.message)
        }
    }

    // A press that is still held when focus leaves gets cancelled
    LaunchedEffect(isFocused.value) {
        // The press is cancelled rather than released, so the indication ends without counting as
        // a completed press.
        if (!isFocused.value) {
            pressInteraction.value?.let {
                pressInteraction.value = null
                mutableInteractionSource.emit(PressInteraction.Cancel(it))
            }
        }
    }

    // The chain is chosen again on each recomposition, so switching input mode swaps the whole set
    // of modifiers.
    if (inputModeManager.inputMode == InputMode.Touch) {
        this
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = indication ?: ripple(bounded = true),
                onClick = { hasFocused() },
            )
    } else {
        this
            .bringIntoViewRequester(bringIntoViewRequester)
            .onSizeChanged { size.value = it }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .indication(
                interactionSource = mutableInteractionSource,
                indication = if (propagateOnFocus) indication ?: ripple() else null,
            )
            .onFocusChanged { focusState ->
                scope.launch {
                    if (focusState.isFocused) {
                        // onFocusChanged can fire again while this node is still focused, and this
                        // check stops a second Focus from being emitted without an Unfocus between
                        // them.
                        if (focusInteraction.value == null) {
                            val focus = FocusInteraction.Focus()
                            focusInteraction.value = focus
                            mutableInteractionSource.emit(focus)
                        }
                    } else {
                        focusInteraction.value?.let {
                            focusInteraction.value = null
                            mutableInteractionSource.emit(FocusInteraction.Unfocus(it))
                        }
                    }
                }
            }
            .onKeyEvent { keyEvent ->
                when (keyEvent.key) {
                    // Only Center and Enter are handled. Other keys return false and keep
                    // propagating, so arrow keys can still move focus.
                    Key.DirectionCenter,
                    Key.Enter,
                    -> {
                        when (keyEvent.type) {
                            KeyEventType.KeyDown -> {
                                // A held key sends repeated KeyDown events, and only the first one
                                // creates a Press. For a 200x80 node the press sits at (100, 40).
                                if (pressInteraction.value == null) {
                                    val press = PressInteraction.Press(
                                        Offset(size.value.width / 2f, size.value.height / 2f),
                                    )
                                    pressInteraction.value = press
                                    scope.launch {
                                        mutableInteractionSource.emit(press)
                                    }
                                }
                                true
                            }

                            KeyEventType.KeyUp -> {
                                pressInteraction.value?.let {
                                    pressInteraction.value = null
                                    scope.launch {
                                        mutableInteractionSource.emit(PressInteraction.Release(it))
                                    }
                                }
                                // The action fires on KeyUp even when no Press was recorded, for
                                // example if KeyDown was consumed elsewhere. Both key events
                                // return true, so they are consumed.
                                hasFocused()
                                true
                            }

                            else -> false
                        }
                    }

                    else -> false
                }
            }
            .focusRequester(focusRequester)
            .focusTarget()
    }
}

fun Modifier.stbDpadFocusedFrame(
    indicationInteractionSource: MutableInteractionSource,
    isSelected: Boolean,
    scales: StbDpadScales,
    focusedShape: Shape = RectangleShape,
    colors: StbDpadColors? = null,
): Modifier = composed {
    // Something else must emit focus interactions into this caller-owned source, or the frame
    // never looks focused.
    val isFocused = indicationInteractionSource.collectIsFocusedAsState()
    this
        .graphicsLayer {
            val scale = if (isFocused.value) {
                scales.focused
            } else {
                scales.defaultScale
            }
            scaleX = scale
            scaleY = scale
        }.then(
            if (isSelected) {
                colors?.selectedBgMod ?: Modifier
            } else if (isFocused.value) {
                colors?.focusedBgMod ?: Modifier
            } else {
                colors?.defaultBgMod ?: Modifier
            },
        )
        .clip(focusedShape)
}
