/*
 * Closed set of keyboard events: twelve singleton data objects plus AdditionalLetters and
 * Language, which carry coordinates, so a when over KeyboardAction can be exhaustive.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

sealed class KeyboardAction {

    data class AdditionalLetters(
        val symbol: String?,
        val x: Float,
        val y: Float
    ) : KeyboardAction() {
        // Hash and text follow the x, y, symbol order rather than the constructor order
        override fun hashCode(): Int {
            var result = x.hashCode()
            result = 31 * result + y.hashCode()
            // A null symbol adds 0, so equal coordinates with null symbols give equal hashes,
            // consistent with the generated equals.
            return 31 * result + (symbol?.hashCode() ?: 0)
        }

        override fun toString(): String = "AdditionalLetters(x=$x, y=$y, symbol=$symbol)"
    }

    data object AdditionalRowIsNowVisible : KeyboardAction()

    data object ArrowBack : KeyboardAction()

    data object ArrowForward : KeyboardAction()

    data object Backspace : KeyboardAction()

    data object CapsLock : KeyboardAction()

    data object Char : KeyboardAction()

    data object Clear : KeyboardAction()

    data object Confirm : KeyboardAction()

    data object HideAdditionalRow : KeyboardAction()

    /**
     * Carries only coordinates and keeps the generated hashCode and toString, unlike
     * AdditionalLetters.
     */
    data class Language(
        val x: Float,
        val y: Float
    ) : KeyboardAction()

    data object OnLanguageChanged : KeyboardAction()

    data object Space : KeyboardAction()

    data object SpecialSymbols : KeyboardAction()
}
