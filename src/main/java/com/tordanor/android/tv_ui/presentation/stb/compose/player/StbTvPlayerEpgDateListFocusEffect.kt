/*
 * Disposable-effect body that requests focus for the date row matching selectedDate, guarded by an
 * initialFocus flag that all rows share.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class StbTvPlayerEpgDateListFocusEffect(
    private val selectedDate: Long,
    private val date: Long,
    private val focusRequester: FocusRequester,
    private val initialFocus: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Once the shared flag is true, no row asks for focus again, so a later recomposition
        // cannot pull focus back to the selected date.
        if (selectedDate == date && !initialFocus.value) {
            focusRequester.requestFocus()
            initialFocus.value = true
        }
        // There is nothing to undo on dispose, and the flag stays set.
        return scope.onDispose { }
    }
}
