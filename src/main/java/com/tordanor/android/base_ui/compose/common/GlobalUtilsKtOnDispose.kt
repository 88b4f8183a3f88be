package com.tordanor.android.base_ui.compose.common

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer

/**
 * Disposal half of ConfigurationChangeEffect, holding the same activity and listener that were
 * registered.
 */
class GlobalUtilsKtOnDispose(
    private val activity: ComponentActivity?,
    private val listener: (Configuration) -> Unit,
) : DisposableEffectResult {

    /**
     * Does nothing when activity is null.
     */
    override fun dispose() {
        // A fresh adapter is removed; it matches the registered one through its wrapped function.
        activity?.removeOnConfigurationChangedListener(Consumer(listener))
    }
}
