/*
 * Supplies the content of an animated visibility block that draws a full-width logo. The logo
 * comes from the app config's package icon URL or, when that is empty, from a logo id chosen by
 * the selected theme.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

internal object StbLoginScreenLambda1 :
    @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedVisibilityScope) {
        val appConfig = AppConfigProvider.config
        val url = appConfig.packageAppIconUrl
        // Computed once when this enters composition, so a later theme change while it stays
        // composed keeps the old id.
        val id = remember { appConfig.getBackgroundAppLogoId(appConfig.selectedAppTheme) }
        // Falls back to the bundled logo resource when no package icon URL is set
        val uriString =
            if (url.isNullOrEmpty()) id else url
        // ContentScale.Fit keeps the whole logo visible, and the logo id also serves as the
        // placeholder.
        ImageCoilComponentWithCustomCrossFadeNew(
            modifier = Modifier.fillMaxWidth(),
            imageUrl = LogoUrlDto(uriString),
            cropMode = ContentScale.Fit,
            isRemote = false,
            isCrossFadeEnabled = false,
            placeholderRes = id,
        )
    }
}
