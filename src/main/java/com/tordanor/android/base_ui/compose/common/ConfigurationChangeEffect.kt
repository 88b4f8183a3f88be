package com.tordanor.android.base_ui.compose.common

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.util.Consumer

/**
 * Effect body that subscribes [listener] to configuration changes of [activity]
 * and unsubscribes it again when the effect is disposed.
 */
class ConfigurationChangeEffect(
    private val activity: ComponentActivity?,
    private val listener: (Configuration) -> Unit,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Nothing is registered when activity is null; the matching dispose is then a no-op too.
        activity?.addOnConfigurationChangedListener(Consumer(listener))
        // Returning this result ties listener removal to the effect leaving composition or
        // restarting.
        return GlobalUtilsKtOnDispose(activity, listener)
    }
}
