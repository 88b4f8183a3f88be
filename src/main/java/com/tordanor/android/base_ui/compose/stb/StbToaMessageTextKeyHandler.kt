/*
 * Turns D-pad Up and Down presses into animated scrolls of a message text's ScrollState. The
 * scrolls are launched on the given coroutine scope, so the key callback returns at once. The
 * handler picks between the step functions here and the error-screen ones by classId. It reports
 * reaching the end through onScrollToEnd when Down is pressed with nothing left to scroll.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.error_feature.presentation.stb.compose.errorLongMessageTextDown
import com.tordanor.android.error_feature.presentation.stb.compose.errorLongMessageTextUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Scrolls one step back; when that would pass the top, scrolls to the top padding offset.
suspend fun stbToaMessageTextUp(scrollState: ScrollState, basicStep: Float, paddingTop: Float) {
    val current = scrollState.value
    var target = paddingTop.toInt()
    // The target is position minus step minus padding. For example, value 300, step 100 and
    // padding 20 give 180. Value 110 gives minus 10, so the target stays at 20.
    if (current - basicStep - target > 0f) {
        target = current - basicStep.toInt() - target
    }
    scrollState.animateScrollTo(target)
}

// Scrolls one step forward, but not past the end.
suspend fun stbToaMessageTextDown(scrollState: ScrollState, paddingTop: Float, basicStep: Float) {
    // Padding is added before the step. For example, value 100, padding 20 and step 100 with
    // maxValue 500 give 220. A sum that reaches or passes maxValue is clamped to maxValue.
    val current = scrollState.value + paddingTop.toInt()
    val target = if (current + basicStep < scrollState.maxValue) {
        basicStep.toInt() + current
    } else {
        scrollState.maxValue
    }
    scrollState.animateScrollTo(target)
}

// classId 0 scrolls the terms text; any other value scrolls the error message text.
class StbToaMessageTextKeyHandler(
    private val scrollState: ScrollState,
    private val scope: CoroutineScope,
    private val onScrollToEnd: (Boolean) -> Unit,
    private val basicStep: Float,
    private val paddingTop: Float,
    private val classId: Int,
) :
    (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        when (event.key) {
            Key.DirectionUp -> {
                if (event.type == KeyEventType.KeyDown) {
                    // Only KeyDown scrolls, so a press scrolls once rather than again on key-up.
                    // Nothing is launched when already at the top.
                    if (scrollState.canScrollBackward) {
                        scope.launch {
                            if (classId == 0) {
                                stbToaMessageTextUp(scrollState, basicStep, paddingTop)
                            } else {
                                errorLongMessageTextUp(scrollState, basicStep, paddingTop)
                            }
                        }
                    }
                }
                // Up is never consumed, whether or not it scrolled, so other handlers still
                // receive it.
                return false
            }
            Key.DirectionDown -> {
                if (event.type == KeyEventType.KeyDown) {
                    when (scrollState.canScrollForward) {
                        true -> {
                            scope.launch {
                                if (classId == 0) {
                                    // Argument order differs from the Up call: padding comes
                                    // before step here.
                                    stbToaMessageTextDown(scrollState, paddingTop, basicStep)
                                } else {
                                    errorLongMessageTextDown(scrollState, paddingTop, basicStep)
                                }
                            }
                        }
                        false -> {
                            // This fires on every KeyDown made while already at the end, so the
                            // callback can be called repeatedly.
                            onScrollToEnd(true)
                        }
                    }
                }
                // Down is always consumed, for both key-down and key-up.
                return true
            }
        }
        // Any other key is passed on unhandled.
        return false
    }
}
