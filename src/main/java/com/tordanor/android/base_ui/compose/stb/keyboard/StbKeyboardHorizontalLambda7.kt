/*
 * Turns a no-argument callback into a call of onAction: variants 0, 1 and 2 send
 * KeyboardAction.Backspace with a null symbol, and any other variant sends an empty string with
 * true.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

final class StbKeyboardHorizontalLambda7(
    private final val variant: Int,
    private final val onAction: Function2<Any?, Any?, Unit>,
) : Function0<Unit> {

    override fun invoke() {
        when {
            this.variant == 0 || this.variant == 0x1 || this.variant == 0x2 -> {
                return this.onAction.invoke(KeyboardAction.Backspace, null)
            }

            else -> {
                return this.onAction.invoke("", true)
            }
        }
    }

}
