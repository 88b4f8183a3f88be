/*
 * Holds every argument of one `StbSettingsItem` call so that the call can be made again later with
 * a given composer. Nothing is computed here: `invoke` feeds the stored values back in unchanged,
 * except that the flag words go through `updateChangedFlags`.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class StbComponentsLambda17(
        val modifier: Modifier,
        val enabled: Boolean,
        val selected: Boolean,
        val hasArrow: Boolean,
        val onClick: () -> Unit,
        val onValueChange: (String) -> Unit,
        val title: String,
        val description: String,
        val showIcon: Boolean,
        val focusRequester: FocusRequester,
        val onFocus: (Boolean) -> Unit,
        val onSelect: (Int) -> Unit,
        val isLoading: Boolean,
        val changed: Int,
        val changed1: Int,
        val defaultMask: Int,

) : Function2<Any, Any, Any> {
    /**
     * The Int argument is cast but ignored. The stored `changed`, `changed1` and `defaultMask` are
     * used instead.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        p1 as Composer
        p2 as Int
        StbSettingsItem(
                modifier,
                enabled,
                selected,
                hasArrow,
                onClick,
                onValueChange,
                title,
                description,
                showIcon,
                focusRequester,
                onFocus,
                onSelect,
                isLoading,
                p1,
                updateChangedFlags(changed or 0x1),
                updateChangedFlags(changed1),
                defaultMask
        )
        return Unit
    }

}
