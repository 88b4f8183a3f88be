/*
 * Composes one of two special-symbol keyboards from stored arguments. Variant 0 chooses
 * StbThaiSpecialSymbolsKeyboard and any other variant chooses StbSpecialSymbolsKeyboard. Both
 * receive the same settings, click callback, focus and key-press flags, additional code and active
 * language.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

final class StbKeyboardHorizontalLambda9(
    private final val settings: KeyboardBaseSettings,
    private final val onKeyboardButtonClick: Function2<KeyboardAction, String?, Unit>,
    private final val setupFocusRequester: Boolean,
    private final val handleKeyPress: Boolean,
    private final val additionalCode: String,
    private final val activeLanguage: String,
    changed: Int,
    private final val variant: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The changed argument of invoke is not used. Every call passes updateChangedFlags(0x1), a
     * flags word with only the force bit set, whatever the caller supplied.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when {
            this.variant == 0 -> {
                StbThaiSpecialSymbolsKeyboard(
                    this.settings,
                    this.onKeyboardButtonClick,
                    this.setupFocusRequester,
                    this.handleKeyPress,
                    this.additionalCode,
                    this.activeLanguage,
                    composer,
                    updateChangedFlags(0x1)
                )
            }

            else -> {
                StbSpecialSymbolsKeyboard(
                    this.settings,
                    this.onKeyboardButtonClick,
                    this.setupFocusRequester,
                    this.handleKeyPress,
                    this.additionalCode,
                    this.activeLanguage,
                    composer,
                    updateChangedFlags(0x1)
                )
            }
        }
        return
    }

}
