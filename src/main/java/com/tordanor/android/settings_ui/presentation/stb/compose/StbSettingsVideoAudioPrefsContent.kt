/*
 * Renders StbSettingsVideoAudioPrefs for the captured action callback and video/audio settings
 * whenever Compose invokes it with a Composer.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.common.StbSettingsVideoAudioPrefs
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import kotlin.reflect.KFunction

class StbSettingsVideoAudioPrefsContent(private val onActionFunc: KFunction<*>,
                                        private val videoAudioSettings: VideoAudioSettings,
                                        private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, arg: Int) {
        // Ignores arg and instead passes the changed value captured at construction, with its low
        // bit set, through updateChangedFlags.
        StbSettingsVideoAudioPrefs(onActionFunc, videoAudioSettings, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
