/*
 * Builds the Compose modifier that makes a set-top-box component focusable and clickable by remote
 * D-pad. create keeps a focus requester, a bring-into-view requester and an interaction source
 * across recompositions, reads focus from that interaction source, and from it picks the scale and
 * background modifier. Focus changes, key events and scaling go to package-level helpers, which
 * share the interaction source, one coroutine scope, a screen-size state and two press slots.
 * create uses remember and LaunchedEffect, so it must be called from composable code.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.IntSize

/**
 * Holds settings that are fixed per instance; a null colors adds no background because both
 * branches fall back to the empty Modifier.
 */
class StbDpadFocusableFactory(
    private val onFocusedChanged: (Boolean) -> Unit,
    private val colors: StbDpadColors?,
    private val scales: StbDpadScales,
    private val autoFocus: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val focusRequester: FocusRequester?,
) {

    /**
     * Создание модификатора для фабрики
     */
    @Composable
    fun create(modifier: Modifier): Modifier {
        // The requester is chosen on first composition: the one passed in if present, otherwise a
        // new one, and this choice then stays.
        val focusRequesterCustom = remember { focusRequester ?: FocusRequester() }
        val focusBringIntoViewRequester = remember { BringIntoViewRequester() }
        val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }

        // Focus is read from Focus interactions on interactionSource, so it only changes when
        // something emits them there.
        val focused = interactionSource.collectIsFocusedAsState()
        val focusedState = remember { derivedStateOf { focused.value } }
        // Runs on every recomposition of create, so the callback may get the same value several
        // times in a row.
        onFocusedChanged(focusedState.value)

        // Both press slots start as null; the key handler and the sync effect share this one, and
        // the focus-change handler gets enterPressed.
        val pressedInteraction = remember { mutableStateOf<PressInteraction.Press?>(null) }
        val enterPressed = remember { mutableStateOf<PressInteraction.Press?>(null) }
        val mScope = rememberCoroutineScope()

        val scale = if (focusedState.value) {
            scales.focused
        } else {
            scales.defaultScale
        }

        val offsetColors: Modifier = if (focusedState.value) {
            colors?.focusedBgMod ?: Modifier
        } else {
            colors?.defaultBgMod ?: Modifier
        }

        // Starts at 0 by 0 and is shared by the focus-change and key handlers.
        val stbScreenSize = remember { mutableStateOf(IntSize(0, 0)) }
        val inputModeManager = LocalInputModeManager.current

        // Keyed on Unit, so auto-focus runs once when create enters composition.
        LaunchedEffect(Unit) {
            stbDpadFocusableAutoFocus(autoFocus, focusRequesterCustom)
        }

        // Restarts whenever focus flips, which cancels any sync run still in progress.
        LaunchedEffect(focusedState.value) {
            stbDpadFocusableSync(pressedInteraction, interactionSource, focusedState)
        }

        // Every modifier placed ahead of focusTarget sees that target's focus changes and key
        // events, and focusRequester must come before focusTarget to attach to it.
        return modifier
            .bringIntoViewRequester(focusBringIntoViewRequester)
            .graphicsLayer {
                stbGlobalSearchScaleLayer(scale, enabled)
            }
            .indication(interactionSource, null)
            .onFocusChanged { state: FocusState ->
                stbComponentsFocusChange(mScope, interactionSource, focusBringIntoViewRequester, stbScreenSize, enterPressed, state)
            }
            .onKeyEvent { event ->
                stbDpadKeyHandler(mScope, onClick, stbScreenSize, interactionSource, pressedInteraction, onLongClick)(event)
            }
            .then(offsetColors)
            .focusRequester(focusRequesterCustom)
            .focusTarget()
    }
}
