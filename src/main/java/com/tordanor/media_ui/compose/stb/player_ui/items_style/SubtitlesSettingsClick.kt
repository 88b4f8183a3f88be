/*
 * Maps each subtitles setting picked in the settings menu to its matching media action and sends
 * that action to the player state handler with null as the second argument. The when checks
 * concrete types in order: three color settings, then font size, font family and edge style, then
 * three opacity settings.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class SubtitlesSettingsClick(private val playerStateHandler: StbPlayerStateHandler) : (BaseSubsSetting) -> Unit {
    override fun invoke(setting: BaseSubsSetting) {
        // Each branch smart-casts the setting, so the action receives the concrete subtype; for
        // example, a FontColor value goes to ChangeSubtitlesFontColor.
        when (setting) {
            is SubsColorSettings.FontColor -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesFontColor(setting), null)
            }
            is SubsColorSettings.TextBackgroundColor -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesTextBackgroundColor(setting), null)
            }
            is SubsColorSettings.WindowColor -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesWindowColor(setting), null)
            }
            is CustomSubsFontSize -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesFontSize(setting), null)
            }
            is CustomSubsFontFamily -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesFontFamily(setting), null)
            }
            is CustomSubsCharacterEdgeStyle -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesCharacterEdgeStyle(setting), null)
            }
            is SubsOpacitySettings.TextBackgroundOpacity -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesTextBackgroundOpacity(setting), null)
            }
            is SubsOpacitySettings.WindowOpacity -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesWindowOpacity(setting), null)
            }
            is SubsOpacitySettings.FontOpacity -> {
                playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesFontOpacity(setting), null)
            }
        }
    }
}
