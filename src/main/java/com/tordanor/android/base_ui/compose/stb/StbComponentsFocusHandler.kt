/*
 * Turns Compose focus-state changes into FocusInteraction events on a MutableInteractionSource.
 * Each gain of focus emits a new Focus. Each loss emits an Unfocus tied to the Focus that was kept
 * in a shared MutableState. Emission runs in coroutines on the given scope, so the state is
 * updated before the events reach collectors.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Focus-event handler of d-pad focusable items: emits focus and unfocus
// interactions to [source] and keeps the current focus interaction in [holder].
class StbComponentsFocusHandler private constructor(
    private val variant: Int,
    private val scope: CoroutineScope,
    private val source: MutableInteractionSource,
    private val holder: MutableState<FocusInteraction.Focus?>,
) : (FocusState) -> Unit {

    /**
     * Builds the handler with variant 0.
     */
    constructor(
        scope: CoroutineScope,
        source: MutableInteractionSource,
        holder: MutableState<FocusInteraction.Focus?>,
    ) : this(0, scope, source, holder)

    /**
     * Builds the handler with variant 1. Only scope, source and holder are kept for invoke.
     */
    constructor(
        scope: CoroutineScope,
        source: MutableInteractionSource,
        requester: BringIntoViewRequester,
        state: MutableState<*>,
        holder: MutableState<FocusInteraction.Focus?>,
    ) : this(1, scope, source, holder)

    override fun invoke(state: FocusState) {
        // Both variants emit the same Focus and Unfocus events and update holder in the same way.
        when (variant) {
            0 -> {
                // A fresh Focus instance is created on every focused event. It is stored at once
                // in holder, so a later unfocus can pair with exactly that instance even if the
                // emit coroutine has not run yet.
                if (state.isFocused) {
                    val focus = FocusInteraction.Focus()
                    scope.launch { source.emit(focus) }
                    scope.launch { }
                    holder.value = focus
                } else {
                    // Unfocus is emitted only when a Focus is held. Nulling holder afterwards
                    // makes a second unfocused event in a row emit nothing, so each Focus gets at
                    // most one Unfocus.
                    val previous = holder.value
                    if (previous != null) {
                        scope.launch { source.emit(FocusInteraction.Unfocus(previous)) }
                        holder.value = null
                    }
                }
            }
            else -> {
                if (state.isFocused) {
                    val focus = FocusInteraction.Focus()
                    scope.launch { source.emit(focus) }
                    holder.value = focus
                } else {
                    val previous = holder.value
                    if (previous != null) {
                        scope.launch { source.emit(FocusInteraction.Unfocus(previous)) }
                        holder.value = null
                    }
                }
            }
        }
    }
}
