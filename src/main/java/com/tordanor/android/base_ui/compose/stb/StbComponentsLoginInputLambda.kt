/*
 * Stores the arguments for LoginInputComponent and calls it again with them and the supplied
 * Composer when invoked.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/** Recomposes LoginInputComponent with the captured arguments. */
internal class StbComponentsLoginInputLambda(
    private val modifier: Modifier,
    private val isPinScreen: Boolean,
    private val vodMode: Boolean,
    private val placeholderText: String,
    private val errorText: String,
    private val onTextChanged: Function1<String, Unit>,
    private val onDoneClick: Function0<Unit>,
    private val focusRequester: FocusRequester,
    private val `$changed`: Int,
    private val `$changed1`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int argument is ignored.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // No default mask is passed here. Only the first flags word, with bit 0 set, goes through
        // updateChangedFlags, while the second is forwarded raw. The argument order must match the
        // target's parameter order.
        LoginInputComponent(
            modifier,
            isPinScreen,
            vodMode,
            placeholderText,
            errorText,
            onTextChanged,
            onDoneClick,
            focusRequester,
            composer,
            updateChangedFlags(`$changed` or 1),
            `$changed1`
        )
    }
}
