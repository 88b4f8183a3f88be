/*
 * Holds every argument of one StbKeyboardButton call, including its two change-flag words and its
 * default flags, and repeats that exact call whenever it is invoked with a composer. Nothing is
 * recomputed: the stored modifier, focus requester, callbacks, label, images, text style and width
 * flags are passed through in their original order.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle

final class StbKeyboardHorizontalLambda43(
    private final val modifier: Modifier,
    private final val focusRequester: FocusRequester,
    private final val setupFocusRequester: Boolean,
    private final val handleKeyPress: Boolean,
    private final val showBorder: Boolean,
    private final val isSpecialKey: Boolean,
    private final val isButtonActive: Boolean,
    private final val requireFocus: Boolean,
    private final val label: String,
    private final val imageActive: Int?,
    private final val imageInactive: Int?,
    private final val action: KeyboardAction,
    private final val textStyle: TextStyle,
    private final val onKeyboardButtonClick: Function2<KeyboardAction, String?, Unit>,
    private final val onFocused: Function1<Boolean, Unit>,
    private final val hasOwnFillWidth: Boolean,
    private final val hasAdditionalCode: Boolean,
    private final val changedFlags: Int,
    private final val changedFlags1: Int,
    private final val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The changed argument passed to invoke is ignored. The first stored flag word gets bit 0x1,
     * the same force bit StbKeyboardHorizontalLambda36 tests, before updateChangedFlags. The
     * second word goes through updateChangedFlags without that bit, and defaultFlags is passed
     * exactly as stored.
     */
    override fun invoke(composer: Composer, changed: Int) {
        StbKeyboardButton(
            this.modifier,
            this.focusRequester,
            this.setupFocusRequester,
            this.handleKeyPress,
            this.showBorder,
            this.isSpecialKey,
            this.isButtonActive,
            this.requireFocus,
            this.label,
            this.imageActive,
            this.imageInactive,
            this.action,
            this.textStyle,
            this.onKeyboardButtonClick,
            this.onFocused,
            this.hasOwnFillWidth,
            this.hasAdditionalCode,
            composer,
            updateChangedFlags(this.changedFlags or 0x1),
            updateChangedFlags(this.changedFlags1),
            this.defaultFlags
        )
    }

}
