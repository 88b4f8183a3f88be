/*
 * Shows the audio quality preferences, seeding the Dolby cell and Wi-Fi flags from the given
 * settings plus an auto-play flag, then handing these states, a shared row style and onAction to
 * AudioQualityPrefsContent. Back, from the system or from the content, goes through one
 * OnBackNavigate wrapper around changeScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings

@Composable
fun MobileSettingsAudioQualityPrefs(settings: MobileAudioQualitySettings?, onAction: (EpgAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val isPortrait = isPortrait()

    // Created once on first composition and kept, so the same wrapper serves BackHandler and the
    // content.
    val changeScreenLocal = remember { OnBackNavigate(changeScreen) }

    // Missing settings mean Dolby is off on both networks; autoPlay always starts false.
    val cellEnabled = remember { mutableStateOf(settings?.isDolbyCell ?: false) }
    val wifiEnabled = remember { mutableStateOf(settings?.isDolbyWifi ?: false) }
    val autoPlay = remember { mutableStateOf(false) }
    // Every row shares this modifier: a dark surface background with 16dp rounded corners and a
    // 56dp height.
    val rowModifier = Modifier
        .background(getAppColors().surface.dark, RoundedCornerShape(getAppDimens().value16dp))
        .height(getAppDimens().value56dp)

    BackHandler { changeScreenLocal() }

    MobileScreenColumnLayout {
        // The toggles are remembered without keys, so a later settings value does not reset them;
        // the content reads and changes these same state objects.
        AudioQualityPrefsContent(autoPlay, changeScreenLocal, isPortrait, cellEnabled, rowModifier, wifiEnabled, onAction)(this)
    }
}
