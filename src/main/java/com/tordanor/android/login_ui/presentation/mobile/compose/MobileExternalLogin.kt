/*
 * Composables for an external sign-in screen that read AppConfigProvider.config at composition
 * time. MobileExternalLogin shows TrueIdLogin only for the TrueVision system provider.
 * CustomStateBg works out a background image, which may be a URL, a drawable id or null, and hands
 * it to a Coil image component. TrueIdLogin lays out localized texts and buttons at the bottom of
 * the screen and sends back presses and clicks to the caller's KFunction with Unit, true or false.
 * Both screens key their content on orientation so that remembered values and layout are rebuilt
 * after rotation.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import kotlin.reflect.KFunction

@Composable
fun MobileExternalLogin(action: KFunction<*>) {
    // For any other system provider this composable emits nothing, so the caller gets an empty
    // area.
    if (AppConfigProvider.config.systemProvider.isTrueVision) {
        TrueIdLogin(action)
    }
}

@Composable
fun CustomStateBg() {
    val provider = AppConfigProvider
    val config = provider.config
    val configParams = config.loginCustomizationParams
    val tablet = isTablet()
    val context = LocalContext.current
    val isPortrait = isPortrait()

    // Keying remember on the portrait flag makes the image choice run again after rotation;
    // without it, a tablet would keep the vertical or horizontal default it picked first.
    val logoState = key(isPortrait.value) {
        return@key remember {
            val imagesDto = configParams?.images

            // A null or empty signInBgMobile becomes null here, which sends control to the run
            // fallback below.
            val drawableOrUrl = imagesDto?.signInBgMobile.takeIf {
                !it.isNullOrEmpty()
            }?.let { imageKey ->
                if (!Patterns.WEB_URL.matcher(imageKey).matches()) {
                    // A value that is not a web URL is treated as a drawable resource name, and
                    // getIdentifier returns 0 when no such resource exists; the result is an Int,
                    // while a URL stays a String.
                    context.resources.getIdentifier(imageKey, "drawable", context.packageName)
                } else {
                    imageKey
                }
            } ?: run {
                // Outside TrueVision there is no built-in default, so LogoUrlDto receives null.
                if (!provider.config.systemProvider.isTrueVision) return@run null

                val config = provider.config
                val configParams = config.loginCustomizationParams
                val imagesDto = configParams?.images

                return@run imagesDto?.signInBgMobile.takeIf {
                    !it.isNullOrEmpty()
                }?.let { imageKey ->
                    if (!Patterns.WEB_URL.matcher(imageKey).matches()) {
                        context.resources.getIdentifier(imageKey, "drawable", context.packageName)
                    } else {
                        imageKey
                    }
                } ?: run {
                    // Built-in TrueVision backgrounds when no custom image is configured
                    when (tablet) {
                        // Worked case: a tablet in portrait gets the vertical drawable, a tablet
                        // in landscape the horizontal one, and a phone always the mobile drawable
                        // whatever its orientation.
                        true -> if (isPortrait.value) {
                            R.drawable.ic_default_tvs_login_tablet_vertical
                        } else {
                            R.drawable.ic_default_tvs_login_tablet_horizontal
                        }
                        false -> R.drawable.ic_default_tvs_login_mobile
                    }
                }
            }
            // drawableOrUrl is typed as Any? and may hold a String URL, an Int resource id or
            // null, which LogoUrlDto then carries to the image component.
            LogoUrlDto(drawableOrUrl)
        }
    }

    // Cross-fade is off, so the background appears at once, and Crop fills the screen at the cost
    // of trimming the edges.
    ImageCoilComponentWithCustomCrossFadeNew(
        modifier = Modifier.drawWithCache(
            onBuildDrawCache = {
                onDrawWithContent { drawContent() }
            }
        ),
        logoUrl = logoState,
        contentScale = ContentScale.Crop,
        isCrossFade = false,
    )
}

@Composable
fun TrueIdLogin(openSignUp: KFunction<*>) {
    // A system back press calls openSignUp with Unit, unlike the buttons below, which pass true or
    // false.
    BackHandler(
        onBack = remember(openSignUp) {
            {
                openSignUp.call(Unit)
            }
        }
    )

    val isTablet = isTablet()
    // Design values are turned into Dp through getAppDimens; for example, a phone gets a 327
    // button width and a 343 text width, and a tablet gets 390 and 600.
    val buttonWidth = getAppDimens().getDpByValue(if (isTablet) 390f else 327f)
    val contentWidth = getAppDimens().getDpByValue(if (isTablet) 600f else 343f)

    // Keying on orientation recomposes the whole column, together with the remembered click
    // lambdas inside it, when the device rotates.
    key(isPortrait().value) {
        val provider = AppConfigProvider
        val configParams = provider.config.loginCustomizationParams

        val dimens = getAppDimens()
        // Texts and CTA labels are picked by the locale's language code; when config or entries
        // are missing, each field falls back to a string resource translated through
        // LocalAppLocalizator.
        val text = configParams?.getTextsByLang(LocalConfiguration.current.locale.language)
        val cta = configParams?.getCtaByLang(LocalConfiguration.current.locale.language)

        // Bottom arrangement stacks the content at the foot of the screen, leaving the upper area
        // free for the background.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextTitle1B28Bold(
                modifier = Modifier.width(contentWidth),
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center,
                text = text?.tagLine ?: LocalAppLocalizator.current.engine.translateById(R.string.true_login_title)
            )
            Spacer(modifier = Modifier.size(dimens.value8dp))
            TextLabel1B18Bold(
                modifier = Modifier.width(contentWidth),
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center,
                text = text?.informativeText ?: LocalAppLocalizator.current.engine.translateById(R.string.true_login_text)
            )
            Spacer(modifier = Modifier.size(dimens.value24dp))
            // defaultMinSize lets this button grow wider than buttonWidth for long labels, whereas
            // the Horeca button is fixed to exactly buttonWidth.
            BaseMobileButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = buttonWidth)
                    .testTag("trueid_login_button"),
                text = cta?.trueidLogin ?: LocalAppLocalizator.current.engine.translateById(R.string.true_login),
                buttonClick = remember(openSignUp) {
                    {
                        // true marks the TrueId path for the caller; the Horeca button below
                        // passes false for the same function.
                        openSignUp.call(true)
                    }
                }
            )
            // The Horeca option, including its spacer, is left out entirely unless
            // isHorecaLoginEnable is set.
            if (provider.config.isHorecaLoginEnable) {
                Spacer(modifier = Modifier.size(dimens.value4dp))
                val composeView: @Composable RowScope.() -> Unit = {
                    Text(
                        text = cta?.horecaLogin ?: LocalAppLocalizator.current.engine.translateById(R.string.horeca_login),
                        style = getMobileAppTypography().bodies.b1s16.copy(
                            color = getAppColors().textAndIcons.primary,
                        ),
                    )
                }
                TextButton(
                    modifier = Modifier
                        .width(buttonWidth)
                        .testTag("horeca_login_button")
                        .height(dimens.value48dp),
                    onClick = remember(openSignUp) {
                        {
                            openSignUp.call(false)
                        }
                    },
                    content = composeView,
                )
            }
            // The bottom margin is 51 on tablets and 34 on phones, converted in the same way as
            // the widths above.
            Spacer(modifier = Modifier.size(dimens.getDpByValue(if (isTablet) 51f else 34f)))
        }
    }
}
