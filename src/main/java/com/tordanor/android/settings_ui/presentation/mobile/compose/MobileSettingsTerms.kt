/*
 * Shows the terms-of-agreement page from the toa part of a SettingsUiModel: a header, the bold
 * subject, and the message expanded by formAnnouncementMessage with the toa's tokens. An outer
 * full-screen column holds the header and an inner column whose width is a screen fraction set by
 * orientation. The header's back action and the system back both go through one remembered lambda
 * that switches to SettingsDomainState.MainScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.stb.dpToSp
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction

@Composable
fun MobileSettingsToa(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit, onAction: (SettingsAction) -> Unit) {
    // Keyed on model.toa, so a later model with a different toa refreshes this screen.
    val toaModel = remember(model.toa) { model.toa }
    // This is a State read at the inner column, so turning the device recomposes with a new width
    // fraction.
    val isPortrait = isPortrait()
    val localizator = LocalAppLocalizator.current
    // The header action and system back both return to the main list.
    val changeScreenLocal = remember(changeScreen) { { changeScreen(SettingsDomainState.MainScreen) } }
    // The outer column fills the screen on the dark constant background with 16dp side padding,
    // and stacks its children from the top, 24dp apart.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark, RectangleShape)
            .padding(horizontal = getAppDimens().value16dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fresh lambda is passed on each recomposition, and it only forwards to the remembered
        // one.
        MobileBaseHeaderPart(
            title = localizator.engine.translateById(R.string.terms_of_agreements),
            backClick = { changeScreenLocal() },
        )

        // The width is the orientation-dependent fraction of the screen, and the children start at
        // the left edge.
        Column(
            modifier = Modifier
                .fillMaxWidth(getScreenFraction(isPortrait.value)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // A missing toa or subject shows as an empty label, which still keeps its bottom
            // padding.
            TextLabel1B16Bold(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = getAppDimens().value16dp),
                text = toaModel?.subject ?: "",
                color = getAppColors().textAndIcons.primary,
            )
            // Rebuilt on every recomposition from the remembered toa; the annotated string holds
            // whatever formAnnouncementMessage returns, with no styles added here.
            val announcementText = buildAnnotatedString {
                // A null toa yields an empty message; tokens are passed through as is, including
                // null.
                append(formAnnouncementMessage(toaModel?.message ?: "", toaModel?.tokens))
            }
            // weight(1f) gives the message the remaining height and scrolls it inside that space,
            // so the subject above never scrolls away.
            Text(
                modifier = Modifier.fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                text = announcementText,
                color = getAppColors().textAndIcons.primary,
                fontSize = dpToSp(getAppDimens().value14dp, LocalDensity.current),
                fontWeight = FontWeight.Normal,
            )
        }
    }
    // While this page is in composition, the system back press is taken here and leads to the same
    // main-screen change as the header.
    BackHandler {
        changeScreenLocal()
    }
}
