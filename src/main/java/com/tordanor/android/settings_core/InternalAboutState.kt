package com.tordanor.android.settings_core

/**
 * The page of the About screen.
 */
sealed class InternalAboutState {
    /**
     * Shared instance. Equality is by class, so separately built instances still match.
     */
    data object Main : InternalAboutState()

    /**
     * Shared instance. Equality is by class, so separately built instances still match.
     */
    data object Toa : InternalAboutState()

    /**
     * Shared instance. Equality accepts any instance of this class, so stray copies still compare
     * equal.
     */
    data object DeviceInfo : InternalAboutState()
}
