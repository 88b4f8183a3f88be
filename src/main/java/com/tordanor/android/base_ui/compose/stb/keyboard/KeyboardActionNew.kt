/*
 * Defines the actions a keyboard key can carry as singletons, so an action can be compared by
 * identity or matched in a when.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * On-screen keyboard actions; every one is a stateless singleton.
 */
sealed class KeyboardActionNew {
    /**
     * This is the action the submit key at the end of the action row sends.
     */
    data object Confirm : KeyboardActionNew()
    data object OnAdditionalLettersPressed : KeyboardActionNew()
    data object OnBackspaceKeyPressed : KeyboardActionNew()
    data object OnCharKeyPressed : KeyboardActionNew()
    data object OnClearKeyPressed : KeyboardActionNew()
    data object OnLanguageKeyPressed : KeyboardActionNew()
    data object OnLanguageSubmit : KeyboardActionNew()
    data object OnShiftPressed : KeyboardActionNew()
    data object OnSpaceKeyPressed : KeyboardActionNew()
    data object OnSpecialSymbolsKeyPressed : KeyboardActionNew()
}
