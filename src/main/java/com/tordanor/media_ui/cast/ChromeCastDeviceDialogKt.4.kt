/*
 * Shows a full-screen terms-of-agreement page built from the settings model: a header, a bold
 * subject line and a scrollable message body. The header's back arrow and the system back gesture
 * both call changeScreen with SettingsScreen.MAIN. The message text is passed, together with its
 * tokens, through formAnnouncementMessage before it is displayed. When toa is null, the subject
 * and the message both fall back to empty strings, so the page still renders with no content.
 */
package com.tordanor.media_ui.cast

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterEnd
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.utils.dpToSp
import com.tordanor.android.base_ui.utils.formAnnouncementMessage
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.getScreenFraction
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsScreen
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader
import java.util.Locale

@Composable
fun MobileSettingsToa(
    model: SettingsUiModel,
    changeScreen: (screen: SettingsScreen) -> Unit,
    onAction: (item: SettingsAction?) -> Unit,
) {
    // Keyed on model.toa, so a later model with a different toa
    // refreshes the screen.
    val toa = remember(model.toa) { model.toa }
    // Read below as isPortrait.value and passed to getScreenFraction, which sets the width
    // fraction of the content column for the current orientation.
    val isPortrait = isPortrait()
    // Remembered with changeScreen as the key, so the same lambda is kept across recompositions
    // until a new changeScreen arrives. The header button and BackHandler both wrap this one
    // lambda, so they always lead to the same screen.
    val onBack: () -> Unit = remember(changeScreen) { { changeScreen(SettingsScreen.MAIN) } }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark, RectangleShape)
            .padding(horizontal = getAppDimens().value16dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = CenterHorizontally
    ) {
        // Looked up through the app localizator rather than read directly from resources, so the
        // title follows the app's own language setting.
        val title = LocalAppLocalizator.current.translateStringRes(R.string.terms_of_agreements)
        // The header adds no horizontal padding of its own, because the outer column already
        // insets every child by value16dp on each side.
        MobileBaseHeaderPart(
            text = title,
            onBackButton = remember(onBack) { { onBack() } },
            isBackButtonVisible = true,
            horizontalPadding = 0.dp,
        )

        // Only this inner column is narrowed by the screen fraction. The outer column's
        // CenterHorizontally keeps it centred, while the header above still spans the full padded
        // width.
        Column(
            modifier = Modifier
                .fillMaxWidth(getScreenFraction(isPortrait.value)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // Shows an empty string when either toa or its subject is null.
            TextLabel1B16Bold(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = getAppDimens().value16dp),
                text = toa?.subject ?: "",
                color = getAppColors().textAndIcons.primary,
            )
            // weight(1f) gives the message the height left over after the subject. verticalScroll
            // lets a long message scroll inside that space instead of running past the screen. The
            // font size comes from a dp dimension and is converted to sp with the current density.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                text = buildAnnotatedString { append(formAnnouncementMessage(toa?.message ?: "", toa?.tokens)) },
                color = getAppColors().textAndIcons.primary,
                fontSize = getAppDimens().value14dp.dpToSp(LocalDensity.current),
                fontWeight = FontWeight.Normal,
            )

        }
    }
    // Intercepts the system back press while this page is shown and returns to the main settings
    // screen, matching the header's back button.
    BackHandler(onBack = remember(onBack) { { onBack() } })
}
