/*
 * Shows the operator's logo at the top start of the login screen, at a fixed padding and size
 * taken from the app dimensions. It is visible only on the QR, credentials and main sign-in steps,
 * and fades out on all other steps. The image comes from the package icon URL in the app config
 * when that URL is set, and from the theme's background-logo id otherwise. The same id is also
 * passed as the placeholder.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens

@Composable
fun StbLoginLogoComponent(state: LoginScreenUiState, modifier: Modifier) {
    val logoTopPadding = getAppDimens().value24dp
    val logoStartPadding = getAppDimens().value168dp
    val logoSize = getAppDimens().value145dp
    // The padding and size are applied first and the caller's modifier after them, so an alignment
    // passed in by the caller positions the already padded box.
    AnimatedVisibility(
        modifier = Modifier
            .padding(start = logoStartPadding, top = logoTopPadding)
            .size(logoSize)
            .then(modifier), visible = state is LoginScreenUiState.LoginByQr || state is LoginScreenUiState.LoginByCredentials || state is LoginScreenUiState.SignInMain
    ) {
        val appConfig = AppConfigProvider.config
        val url = appConfig.packageAppIconUrl
        // This sits inside the visibility content, so the remembered id is dropped whenever the
        // logo hides and is looked up again for the theme selected when it next shows.
        val id = remember { appConfig.getBackgroundAppLogoId(appConfig.selectedAppTheme) }
        // Falls back to the bundled logo resource when no package icon URL is set
        val uriString =
            if (url.isNullOrEmpty()) id else url
        // Cross-fade is off and the image is fitted inside the box's full width without cropping.
        ImageCoilComponentWithCustomCrossFadeNew(
            modifier = Modifier.fillMaxWidth(),
            logoUrl = LogoUrlDto(uriString),
            contentScale = ContentScale.Fit,
            isCrossFade = false,
            placeholderId = id,
        )
    }
}
