/*
 * Adds global playback settings entries to a settings column. The entries are an audio language
 * entry unless the app config hides audio and subtitle settings, a video quality entry, an audio
 * quality entry when enabled, and a background play switch. Click entries pass their
 * SettingsDomainState target to onItemClick, and every label is translated through the current
 * localizator.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsSwitchItem

/** Global playback settings entries shown inside a settings components block. */
@Composable
fun ColumnScope.MobileGlobalSettingsItems(
    appConfig: AppConfig,
    onItemClick: (SettingsDomainState) -> Unit,
    audioLanguage: String?,
    isAudioQualityEnabled: Boolean,
    onBackgroundPlayChange: (Boolean) -> Unit,
    context: Context,
    backgroundPlayState: MutableState<Boolean>,
) {
    // Only this entry carries a value text, the selected audio language.
    if (!appConfig.isHideAudioAndSubtitlesSettings) {
        MobileSettingsClickItemState(
            onItemClick,
            SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio),
            LocalAppLocalizator.current.engine.translateById(R.string.audio_language),
            audioLanguage ?: "",
        )
    }
    // Video quality is always listed, and audio quality follows only when isAudioQualityEnabled is
    // true. Each quality target carries its own NavigationItems value.
    MobileSettingsClickItemState(
        onItemClick,
        SettingsDomainState.GlobalScreen(InternalGlobalStates.MobileVideoQuality(NavigationItems.GLOBAL_SETTINGS_MOBILE_VIDEO)),
        LocalAppLocalizator.current.engine.translateById(R.string.video_quality_preferences),
    )
    if (isAudioQualityEnabled) {
        MobileSettingsClickItemState(
            onItemClick,
            SettingsDomainState.GlobalScreen(InternalGlobalStates.MobileAudioQuality(NavigationItems.GLOBAL_SETTINGS_MOBILE_AUDIO)),
            LocalAppLocalizator.current.engine.translateById(R.string.audio_quality_preferences),
        )
    }
    // Updates backgroundPlayState before calling onBackgroundPlayChange, so the switch shows the
    // new value even if the callback does nothing more. The lambda is remembered with the callback
    // and context as keys, so the same instance is reused until either of them changes.
    val onCheckedChange = remember(onBackgroundPlayChange, context) {
        { isChecked: Boolean ->
            backgroundPlayState.value = isChecked
            onBackgroundPlayChange(isChecked)
        }
    }
    // The switch reads its checked state from backgroundPlayState, and the test tag lets UI tests
    // find it.
    MobileSettingsSwitchItem(
        onCheckedChange,
        LocalAppLocalizator.current.engine.translateById(R.string.background_play),
        backgroundPlayState,
        Modifier.testTag("background_play_toggle"),
    )
}
