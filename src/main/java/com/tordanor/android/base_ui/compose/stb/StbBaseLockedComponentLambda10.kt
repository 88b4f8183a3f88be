/*
 * Calls one of three screens with the stored back, retry and navigate callbacks. classId 0 goes to
 * StbLockedProfileScreen with fixed flags 7, 1 goes to PhoneRedirectToPortalScreen, and any other
 * value goes to TabletRedirectToPortalScreen, the last two with flags 1. The first constructor
 * always stores 0, while the second takes classId explicitly, so passing 0 there also selects the
 * profile screen.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreenKt

class StbBaseLockedComponentLambda10 : Function2<Composer, Int, Unit> {
    private val classId: Int
    private val onBack: () -> Unit
    private val onRetry: () -> Unit
    private val onNavigate: (Int) -> Unit

    constructor(onBack: () -> Unit, onRetry: () -> Unit, onNavigate: (Int) -> Unit, flags: Int) {
        this.classId = 0
        this.onBack = onBack
        this.onRetry = onRetry
        this.onNavigate = onNavigate
    }

    constructor(onBack: () -> Unit, onNavigate: (Int) -> Unit, onRetry: () -> Unit, flags: Int, classId: Int) {
        this.classId = classId
        this.onBack = onBack
        this.onNavigate = onNavigate
        this.onRetry = onRetry
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (this.classId) {
            0 -> StbTypeKt.StbLockedProfileScreen(Updater.updateChangedFlags(7), composer, onBack, onRetry, onNavigate)
            1 -> MobileErrorScreenKt.PhoneRedirectToPortalScreen(Updater.updateChangedFlags(1), composer, onBack, onRetry, onNavigate)
            else -> MobileErrorScreenKt.TabletRedirectToPortalScreen(Updater.updateChangedFlags(1), composer, onBack, onRetry, onNavigate)
        }
    }
}
