/*
 * A base activity that rebuilds its context for the locale chosen in the app config before the
 * activity attaches.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.Context
import android.content.res.Configuration

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

import com.tordanor.android.base_core.domain.AppConfigProvider

import java.util.Locale

abstract class BaseComposeActivity<VM : ViewModel> : ComponentActivity() {

    abstract val viewModel: VM

    final override fun attachBaseContext(base: Context) {
        val locale = AppConfigProvider.config.selectedLanguageLocale
        // Copies the base configuration so the locale change does not alter base's own
        // configuration object.
        val configuration = Configuration(base.resources.configuration)

        // This sets the default locale for the whole process, not just this activity.
        Locale.setDefault(locale)
        configuration.setLocale(locale)

        val context: Context = base.createConfigurationContext(configuration)
        super.attachBaseContext(context)
    }
}
