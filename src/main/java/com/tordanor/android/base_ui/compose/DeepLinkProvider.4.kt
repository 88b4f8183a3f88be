/*
 * Composables for the mobile settings About screen, which stacks an app logo above a block of
 * about content. The logo comes from the global app config based on the selected theme, and Coil
 * loads it. The About block reads a flag from the same config and passes it, with the model and
 * the changeScreen callback, into MobileSettingsAboutContent.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

@Composable
fun MobileSettingsAbout(
    model: SettingsUiModel,
    changeScreen: (SettingsUiModel) -> Unit,
) {
    // Call order sets the vertical order, so the logo always sits above the about block.
    MobileScreenColumnLayout {
        MobileSettingsLogo()
        MobileSettingsAboutBlock(model, changeScreen)
    }
}

@Composable
fun MobileSettingsAboutBlock(
    model: SettingsUiModel,
    changeScreen: (SettingsUiModel) -> Unit,
) {
    // This flag is read again on every recomposition, unlike the remembered logo id.
    val toaEnable = AppConfigProvider.config.isToaEnable
    MobileComponentsBlock {
        MobileSettingsAboutContent(model = model, isToaEnable = toaEnable, changeScreen = changeScreen)
    }
}

@Composable
fun MobileSettingsLogo() {
    val config = AppConfigProvider.config
    // The logo only depends on the theme selected when the screen is first composed
    val logoId = remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
    // Coil loads the logo id asynchronously through an ImageRequest tied to the current context.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data(logoId)
            .build()
    )
    // The fixed height together with ContentScale.Inside only shrinks a larger logo to fit and
    // never enlarges a smaller one.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.height(getAppDimens().value112dp).fillMaxWidth(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Inside,
    )
}
