/*
 * Shows the About settings page, switching between an info list and a credits text by one
 * remembered flag. The list reads the terms and credits switches from the app config and hands
 * changeScreen and a credits opener to MobileSettingAboutRows. Opening credits only sets the flag,
 * and back clears it before any screen change. The credits text ends in a bold tappable label
 * opened through LocalUriHandler.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

@Composable
fun MobileSettingsAbout(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit) {
    // Starts false each time this composable enters composition and survives recompositions; the
    // list view sets it and the credits view is shown while it holds.
    val isCreditsOpened = remember { mutableStateOf(false) }
    // Back first closes the credits sub-view, and only then leaves to the main list. The flag is read
    // at call time, so the remembered lambda sees current state.
    val onBack = remember(changeScreen) {
        {
            if (isCreditsOpened.value) {
                isCreditsOpened.value = false
            } else {
                changeScreen(SettingsDomainState.MainScreen)
            }
        }
    }
    // Only one of the two views is drawn per composition, chosen by the flag's current value, so
    // setting or clearing it recomposes into the other view.
    MobileScreenColumnLayout {
        if (isCreditsOpened.value) {
            MobileSettingsCreditsBlock()
        } else {
            MobileSettingsAboutBlock(model, changeScreen, openCredits = { isCreditsOpened.value = true })
        }
        // Registered in both branches, so back is caught whether the list or the credits view is
        // showing.
        BackHandler { onBack() }
    }
}

@Composable
fun MobileSettingsAboutBlock(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit, openCredits: () -> Unit) {
    // Both switches are read from the app config on each composition: toaEnable decides the terms
    // row and movieNightEnabled the credits row.
    val toaEnable = AppConfigProvider.config.isToaEnable
    val movieNightEnabled = AppConfigProvider.config.isMovieNightEnabled
    MobileComponentsBlock {
        // Arguments go positionally as showTerms, onTerms, showCredits, onCredits, model;
        // changeScreen serves as onTerms for both the terms and device rows, and the rows are
        // drawn in the block's scope.
        MobileSettingAboutRows(toaEnable, changeScreen, movieNightEnabled, openCredits, model)(this)
    }
}

@Composable
fun MobileSettingsCreditsBlock() {
    val uriHandler = LocalUriHandler.current
    val localizator = LocalAppLocalizator.current
    // The translated label becomes the link text, and the credits sentence precedes it.
    val locizatedTxt = localizator.engine.translateById(R.string.movienight_label)
    val movieNightTxt = localizator.engine.translateById(R.string.movienight_credits_text)
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val sizeTablet = isTablet()
        val isPortrait = isPortrait()
        // Tablets use 0.68 of the width in portrait and 0.475 in landscape; phones use the full
        // width.
        val widthFraction = if (sizeTablet) {
            if (isPortrait.value) 0.68f else 0.475f
        } else {
            1f
        }
        // Tablets get the b1s16 body style and phones b1s14, each with its weight reset to normal.
        val textStyle = if (sizeTablet) {
            getMobileAppTypography().bodies.b1s16.copy(fontWeight = FontWeight.Normal)
        } else {
            getMobileAppTypography().bodies.b1s14.copy(fontWeight = FontWeight.Normal)
        }
        val typography = getMobileAppTypography()
        val appColors = getAppColors()
        val creditsText = buildAnnotatedString {
            append(movieNightTxt)
            append(" ")
            // The label is a bold link after the credits sentence and a space. The listener only
            // receives this Url annotation, and opens it through LocalUriHandler.
            withLink(
                LinkAnnotation.Url(
                    url = "https://www.movieofthenight.com/about/api",
                    styles = TextLinkStyles(
                        style = typography.labels.l1b16Bold.toSpanStyle().merge(
                            SpanStyle(color = appColors.textAndIcons.constantLight, fontWeight = FontWeight.Bold),
                        ),
                    ),
                    linkInteractionListener = { link -> uriHandler.openUri((link as LinkAnnotation.Url).url) },
                ),
            ) {
                append(locizatedTxt)
            }
        }
        // The body colour is set to the secondary text colour, while the link keeps the light
        // colour from its own span style; the width fraction above limits how wide the text runs.
        Text(
            text = creditsText,
            modifier = Modifier.fillMaxWidth(widthFraction),
            style = textStyle.copy(color = getAppColors().textAndIcons.secondary),
        )
    }
}
