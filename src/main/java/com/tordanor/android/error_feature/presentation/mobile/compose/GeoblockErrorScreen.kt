/*
 * Draws a full-screen error page on a dark background: an app logo pinned to the top-left, then a
 * centered block with a title, a message, an optional provider-change button and an exit action.
 * The caller decides the layout through isCompact and reacts to taps through the two callbacks, so
 * the screen holds no state beyond the remembered logo id. Both branches show the same text
 * resources in the same order and differ only in sizing, so any change to the content has to be
 * made in both.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * showChangeProvider only adds or removes the button together with its leading spacer.
 * onChangePidClick and exitClick are passed straight to the button and the exit box and are never
 * called during composition. isCompact picks the layout branch.
 */
@Composable
fun GeoblockErrorScreen(
    showChangeProvider: Boolean,
    onChangePidClick: () -> Unit,
    exitClick: () -> Unit,
    isCompact: Boolean,
) {
    val config = AppConfigProvider.config
    // remember has no keys, so the logo id is read once when the screen enters composition. If
    // selectedAppTheme changes while the screen is shown, the old logo stays until the screen
    // leaves composition and comes back.
    val backgroundLogoId = remember {
        config.getBackgroundAppLogoId(config.selectedAppTheme)
    }
    // Both gradient stops use the same colour, so the button fill comes out as one uniform tint.
    val extended50 = Brush.horizontalGradient(colors = listOf(getAppColors().surface.opacityLight10, getAppColors().surface.opacityLight10))

    val modifier = Modifier
        .fillMaxSize()
        .background(getAppColors().background.constantDark)

    // Every visible string is fetched through this localizer by resource id rather than through
    // stringResource.
    val res = LocalAppLocalizator.current

    // contentAlignment TopStart places the logo, while the Column overrides it with its own
    // align(Center).
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (isCompact) {
            // Padding is applied after the fixed height, so it eats into it. With a 52dp height
            // and 16dp top padding, the image gets a 36dp tall area.
            val mod = Modifier
                .height(getAppDimens().value52dp)
                .wrapContentWidth()
                .padding(start = getAppDimens().value16dp, top = getAppDimens().value16dp)
            // ContentScale.Inside only scales the logo down to fit, never up. A small logo keeps
            // its own size inside the 36dp area.
            Image(
                modifier = mod,
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(data = backgroundLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // The content column has a fixed width of 343dp, and the button and exit box use the
            // same width so their edges line up.
            val width343Mod = Modifier.width(getAppDimens().value343dp)
            Column(
                modifier = width343Mod.align(Alignment.Center).wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextTitleS20(
                    text = res.engine.translateById(R.string.sorry),
                    color = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextBodyB1Size18(
                    text = res.engine.translateById(R.string.geo_block_log_in_error),
                    color = getAppColors().textAndIcons.secondary,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                )
                // The spacer sits inside the condition so the 20dp gap is not doubled when there
                // is no button. Without the button, the message is followed by a single 20dp gap
                // and then the exit box.
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                    BaseMobileButton(
                        modifier = Modifier.width(getAppDimens().value343dp), buttonClick = onChangePidClick,
                        text = res.engine.translateById(R.string.change_provider),
                        textColor = getAppColors().textAndIcons.primary,
                        gradient = extended50,
                    )
                }
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                // The box is given a 48dp height and centres its label. The click modifier wraps
                // that height, so taps anywhere on the 343dp by 48dp area reach exitClick, not
                // just taps on the text.
                Box(
                    modifier = Modifier
                        .width(getAppDimens().value343dp)
                        .noRippleClickable(exitClick)
                        .height(getAppDimens().value48dp),
                    contentAlignment = Alignment.Center
                ) {
                    TextLabel1B18Bold(
                        text = res.engine.translateById(R.string.mobile_v3_exit),
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        } else {
            // Same logo setup as the compact branch but with a 48dp height. After the 16dp top
            // padding, the image is left with 32dp.
            val mod = Modifier
                .height(getAppDimens().value48dp)
                .wrapContentWidth()
                .padding(start = getAppDimens().value16dp, top = getAppDimens().value16dp)
            Image(
                modifier = mod,
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(data = backgroundLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // Width here comes from the parent minus 63dp on each side rather than a fixed value,
            // so the block grows with the screen. On a 600dp wide screen it is 474dp wide.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(start = getAppDimens().value63dp, end = getAppDimens().value63dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This branch uses smaller type than the compact one: an 18 bold title instead of
                // the size 20 one, and a size 16 body instead of 18.
                TextTitle1B18Bold(
                    text = res.engine.translateById(R.string.sorry),
                    color = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextBodyB1Size16(
                    text = res.engine.translateById(R.string.geo_block_log_in_error),
                    color = getAppColors().textAndIcons.secondary,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                )
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                    // fillMaxWidth fills the padded column, so the button matches the exit box
                    // width below it.
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth(),
                        buttonClick = onChangePidClick,
                        text = res.engine.translateById(R.string.change_provider),
                        textColor = getAppColors().textAndIcons.primary,
                        gradient = extended50,
                    )
                }
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                // Mirrors the compact exit box, with the tap area spanning the full column width
                // at 48dp height. The label uses the 16 size to match this branch's body text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable(exitClick)
                        .height(getAppDimens().value48dp),
                    contentAlignment = Alignment.Center
                ) {
                    TextLabel1B16Bold(
                        text = res.engine.translateById(R.string.mobile_v3_exit),
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }

        }
    }
}
