/*
 * Lets the user pick a video quality and toggle Dolby Atmos. Both values live in remembered state
 * seeded once from videoAudioSettings. The quality selector and the Dolby setter get the same
 * state holders together with onActionFunc; clicks go through them, and the rows redraw from that
 * state. Focus starts on the first quality entry, and back sends OnBackAction.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_ui.presentation.mobile.compose.getQualityList
import kotlin.reflect.KFunction

/**
 * The TV's video and audio preferences: the video quality, one entry checked and sent as the
 * Wi-Fi quality (StbSettingsQualityItemClick into StbSettingsQualitySelector), and Dolby Atmos,
 * switched through StbSettingsDolbyAudioSetter with its On/Off text beside it.
 */
@Composable
fun StbSettingsVideoAudioPrefs(onActionFunc: KFunction<*>, videoAudioSettings: VideoAudioSettings) {
    val engine = LocalAppLocalizator.current.engine
    val onValue = engine.translateById(R.string.button_on)
    val offValue = engine.translateById(R.string.off)
    // Built once per entry into the composition; requesters and the checked rows are indexed
    // against this same list.
    val qualities = remember { getQualityList() }
    // Auto has no quality key: it is stored as an empty one, which resolves as an absent key does.
    val selectedQuality = remember { mutableStateOf(videoAudioSettings.videoQualityWifi ?: "") }
    val isDolbyAtmos = remember { mutableStateOf(videoAudioSettings.isDolbyWifi) }
    // The text is picked from the same flag that seeds isDolbyAtmos, so the subtitle and the flag
    // agree at start. The setter captures onValue and offValue from the first composition.
    val dolbyButtonText = remember { mutableStateOf(if (videoAudioSettings.isDolbyWifi) onValue else offValue) }
    val selectQuality = remember { StbSettingsQualitySelector(selectedQuality, onActionFunc) }
    val setDolby = remember { StbSettingsDolbyAudioSetter(onActionFunc, onValue, offValue, isDolbyAtmos, dolbyButtonText) }
    // One requester per quality, so requesters[index] belongs to qualities[index].
    val requesters = remember { qualities.map { FocusRequester() } }

    // Runs once; it relies on the quality list having at least one entry.
    LaunchedEffect(Unit) { requesters.first().saveRequest() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(onBackPressed = {
                @Suppress("UNCHECKED_CAST")
                (onActionFunc as (SettingsAction) -> Unit).invoke(SettingsAction.OnBackAction)
            })
            .provideDefaultBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.size(getAppDimens().value172dp))
        StbTextTitle0_1Bold(text = engine.translateById(R.string.video_audio_preferences), color = getAppColors().textAndIcons.primary)
        Spacer(modifier = Modifier.size(getAppDimens().value68dp))
        qualities.forEachIndexed { index, item ->
            StbSettingsCheckItem(
                onClick = StbSettingsQualityItemClick(selectQuality, item),
                title = engine.translateById(item.stringRes),
                isChecked = selectedQuality.value == (item.qualityValue ?: ""),
                requester = requesters[index],
            )
            Spacer(modifier = Modifier.size(getAppDimens().value5dp))
        }
        Spacer(modifier = Modifier.size(getAppDimens().value40dp))
        StbSettingsItem(
            onClick = { setDolby(!isDolbyAtmos.value) },
            title = engine.translateById(R.string.dolby_atmos),
            subtitle = dolbyButtonText.value,
            showArrow = false,
        )
    }
}
