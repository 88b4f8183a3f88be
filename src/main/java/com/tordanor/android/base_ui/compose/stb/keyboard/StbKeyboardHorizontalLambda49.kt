/*
 * Holds the arguments of one StbAdditionalRowButton call, meaning its width, focus and long-click
 * flags, text, action, click callback and focus and key-press settings, and repeats that call each
 * time it is invoked with a composer.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

final class StbKeyboardHorizontalLambda49(
    private final val width: Dp,
    private final val requireFocus: Boolean,
    private final val isLongClick: Boolean,
    private final val text: String,
    private final val action: KeyboardAction,
    private final val onKeyboardButtonClick: Function2<KeyboardAction, String?, Unit>,
    private final val setupFocusRequester: Boolean,
    private final val handleKeyPress: Boolean,
    private final val changedFlags: Int,
    private final val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changed value is unused; the stored flags get bit 0x1 before
     * updateChangedFlags, and defaultFlags passes through as stored.
     */
    override fun invoke(composer: Composer, changed: Int) {
        StbAdditionalRowButton(
            this.width,
            this.requireFocus,
            this.isLongClick,
            this.text,
            this.action,
            this.onKeyboardButtonClick,
            this.setupFocusRequester,
            this.handleKeyPress,
            composer,
            updateChangedFlags(this.changedFlags or 0x1),
            this.defaultFlags
        )
    }

}
