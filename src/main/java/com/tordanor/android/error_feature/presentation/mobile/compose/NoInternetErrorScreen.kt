/*
 * Shows a full-screen error state with an app logo in the top-start corner and a centered column
 * holding an icon, a headline, a hint and a retry button. The headline is chosen during
 * composition by asking NetworkInfoProvider whether the device has a connection. The isWideScreen
 * flag chooses between two layouts that differ only in sizes: logo height, icon height, text
 * styles and column and button widths. The retry button only forwards to onTryAgainClick. Apart
 * from the remembered logo id, the screen keeps no state, so retry handling and recomposition are
 * left to the caller.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.utils.network.NetworkInfoProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.net11tvplayer.android.R

/**
 * onTryAgainClick runs on each press of the retry button in either layout; isWideScreen is read on
 * every recomposition, so changing it swaps the whole layout at once.
 */
@Composable
fun NoInternetErrorScreen(
    onTryAgainClick: () -> Unit,
    isWideScreen: Boolean,
) {
    // Both layouts give this same icon to their retry button.
    val iconId: Int = R.drawable.stb_v3_icon_settings_retry
    val config = AppConfigProvider.config
    // remember has no keys here, so the logo id is computed once while the screen stays in
    // composition; a later change to config.selectedAppTheme is not reflected until the screen
    // leaves composition and enters it again.
    val imageLogo = remember {
        config.getBackgroundAppLogoId(config.selectedAppTheme)
    }
    // Both gradient stops use the same color, so this brush paints a flat fill.
    val retButtonBrush: Brush = Brush.horizontalGradient(listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10))
    // With a connection present the failure lies with the server
    val networkText = if (NetworkInfoProvider.networkInfoUtil?.hasInternetConnection() == true) {
        LocalAppLocalizator.current.engine.translateById(R.string.no_server_connection)
    } else {
        // This branch is taken when hasInternetConnection returns false and also when
        // networkInfoUtil is null, because a null result compared with true is false. The check
        // runs during composition and is not observed, so the text changes only when something
        // else triggers a recomposition.
        LocalAppLocalizator.current.engine.translateById(R.string.no_internet_connection)
    }

    // TopStart alignment places the logo in the corner, and each column overrides it with
    // align(Alignment.Center).
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background.constantDark, shape = RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isWideScreen) {
            // The padding is applied inside the fixed height, so the visible logo area is 52 − 16
            // = 36dp tall. The drawable id is loaded through Coil, and ContentScale.Inside keeps
            // the image from being scaled up.
            Image(
                modifier = Modifier
                    .height(appDimens.value52dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = appDimens.value16dp, top = appDimens.value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(imageLogo).build()
                ),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                alignment = Alignment.TopStart,
            )

            // The fixed 343dp width bounds the texts below, and they are centered inside it.
            Column(
                modifier = Modifier
                    .width(appDimens.value343dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The wide layout uses a 40dp icon, while the narrow layout uses 32dp.
                Icon(
                    modifier = Modifier
                        .height(appDimens.value40dp)
                        .wrapContentWidth(),
                    painter = painterResource(id = R.drawable.stb_v3_icon_no_internet),
                    contentDescription = null,
                    tint = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                // The headline takes the server or no-internet text chosen above.
                TextTitleS20(
                    text = networkText,
                    color = appColors.textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextBodyB1Size18(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.try_again_manually_message),
                    color = appColors.textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // The button is as wide as the column, so it spans the full 343dp.
                BaseMobileButton(
                    modifier = Modifier.width(appDimens.value343dp),
                    icon = iconId,
                    text = LocalAppLocalizator.current.engine.translateById(R.string.try_again),
                    gradient = retButtonBrush,
                    focusModifier = false,
                    buttonClick = {
                        onTryAgainClick.invoke()
                    },
                )
            }
        } else {
            // The narrow logo works the same way: a 48dp height minus 16dp top padding leaves 32dp
            // for the image.
            Image(
                modifier = Modifier
                    .height(appDimens.value48dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = appDimens.value16dp, top = appDimens.value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(imageLogo).build()
                ),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                alignment = Alignment.TopStart,
            )

            // wrapContentSize makes the column as wide as its widest child, which is normally the
            // 249dp button unless a translated text measures wider.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    modifier = Modifier
                        .height(appDimens.value32dp)
                        .wrapContentWidth(),
                    painter = painterResource(id = R.drawable.stb_v3_icon_no_internet),
                    contentDescription = null,
                    tint = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextTitle1B18Bold(
                    text = networkText,
                    color = appColors.textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(appDimens.value12dp))
                // The narrow layout uses 16sp body text in place of the wide layout's 18sp, and
                // the headline uses the 18 bold title style in place of S20.
                TextBodyB1Size16(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.try_again_manually_message),
                    color = appColors.textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // The narrow layout's button width is 249dp, against 343dp in the wide layout.
                BaseMobileButton(
                    modifier = Modifier.width(appDimens.value249dp),
                    icon = iconId,
                    text = LocalAppLocalizator.current.engine.translateById(R.string.try_again),
                    gradient = retButtonBrush,
                    focusModifier = false,
                    buttonClick = {
                        onTryAgainClick.invoke()
                    },
                )
            }
        }
    }
}
