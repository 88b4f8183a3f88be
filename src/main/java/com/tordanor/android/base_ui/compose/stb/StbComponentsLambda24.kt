/*
 * Stores the arguments of a `StbLoginLanguageItem` call and replays them with the composer passed
 * to `invoke`. The constructor's `changed` is discarded, the Int argument is ignored, and the
 * flags sent are always 0x1 after `updateChangedFlags`.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

class StbComponentsLambda24(
        val onClick: () -> Unit,
        val text: String,
        val isSelected: Boolean,
        val focusRequester: FocusRequester,
        val isEnabled: Boolean,
        val isVisible: Boolean,
        changed: Int
):Function2<Any,Any,Any>{
    override fun invoke(p1: Any, p2: Any): Any {
        p1 as Composer
        p2 as Int
        StbLoginLanguageItem(
                onClick,
                text,
                isSelected,
                focusRequester,
                isEnabled,
                isVisible, p1, updateChangedFlags(0x1))
        return Unit
    }
}
