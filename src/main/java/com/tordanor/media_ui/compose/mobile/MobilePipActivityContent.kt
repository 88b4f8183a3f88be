/*
 * Builds the picture-in-picture activity's Compose content as a chain of layers chosen by the
 * integer index. Layer 0 applies the mobile Material theme, layer 1 provides a localizator, and
 * any other index draws the activity's PiP screen. Each layer invokes a new instance with the next
 * index, so starting at 0 gives theme, then localizator, then screen.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileAppMaterialTheme

class MobilePipActivityContent(
    private val activity: MobilePipActivity,
    private val field: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : @Composable () -> Unit {

    // This overload ignores the given index and always renders the PiP screen directly
    constructor(activity: MobilePipActivity, @Suppress("UNUSED_PARAMETER") ignored: Int) : this(activity, 3, 0)

    // field selects which of the merged lambda bodies runs
    @Composable
    override fun invoke() {
        when (field) {
            0 -> {
                // The theme is read from the global config each time this layer composes, and it
                // is wrapped in a ThemeItem whose first argument is null.
                val selectedAppTheme = AppConfigProvider.config.selectedAppTheme
                MobileAppMaterialTheme(
                    ThemeItem(null, selectedAppTheme),
                    { MobilePipActivityContent(activity, 1, 0)() }
                )
            }
            1 -> {
                val appContext = LocalContext.current
                // remember with no key builds one AppLocalizator from the context resources and
                // reuses it on recomposition.
                val appLocalizator = remember { AppLocalizator(appContext.resources) }

                // Rendering layer 2 inside the provider lets the PiP screen read
                // LocalAppLocalizator.
                CompositionLocalProvider(
                    LocalAppLocalizator provides appLocalizator,
                    { MobilePipActivityContent(activity, 2, 0)() }
                )
            }
            2 -> activity.PipScreenContent()
            else -> activity.PipScreenContent()
        }
    }
}
