/*
 * Captures every argument of one StbHintsKeyboardContent call so the same call can be repeated
 * with a fresh Composer. The flags passed to invoke are not read; the stored changed value is
 * reused on every call.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel

import kotlin.reflect.KFunction

class StbHintsKeyboardContentLambda(
    private val model: StbGlobalSearchViewModel,
    private val modifier: Modifier,
    private val requester: FocusRequester,
    private val hintsList: ListDto<*>?,
    private val onActionFunc: KFunction<*>,
    private val callback: () -> Unit,
    private val moveFocusToNavBar: (FocusRequester) -> Unit,
    private val requestFocusNextFrame: (FocusRequester) -> Unit,
    private val initialSearchString: String,
    private val isVerticalNavBar: Boolean,
    private val isSpeechRecognitionAvailable: Boolean,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    // Recomposition entry: re-runs the content with the captured arguments
    override fun invoke(composer: Composer, flags: Int) {
        // changed or 1 sets the lowest bit of the stored flags before updateChangedFlags adjusts
        // them. The result is passed as the content's changed parameter, next to the supplied
        // composer.
        StbHintsKeyboardContent(
            model,
            modifier,
            requester,
            hintsList,
            onActionFunc,
            callback,
            moveFocusToNavBar,
            requestFocusNextFrame,
            initialSearchString,
            isVerticalNavBar,
            isSpeechRecognitionAvailable,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
