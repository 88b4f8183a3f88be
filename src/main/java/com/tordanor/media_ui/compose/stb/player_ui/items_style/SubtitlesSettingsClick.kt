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
        // Used as a statement, so this `when` need not be exhaustive. A setting subtype with no
        // branch is silently ignored.
        when (setting) {
            is SubsColorSettings.FontColor -> {
                // The second argument is the callback. Passing null means none of these changes
                // report a result back.
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesFontColor(setting), null)
            }
            is SubsColorSettings.TextBackgroundColor -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesTextBackgroundColor(setting), null)
            }
            is SubsColorSettings.WindowColor -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesWindowColor(setting), null)
            }
            is CustomSubsFontSize -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesFontSize(setting), null)
            }
            is CustomSubsFontFamily -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesFontFamily(setting), null)
            }
            is CustomSubsCharacterEdgeStyle -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesCharacterEdgeStyle(setting), null)
            }
            is SubsOpacitySettings.TextBackgroundOpacity -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesTextBackgroundOpacity(setting), null)
            }
            is SubsOpacitySettings.WindowOpacity -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesWindowOpacity(setting), null)
            }
            is SubsOpacitySettings.FontOpacity -> {
                playerStateHandler.doMediaAction(action = MediaAction.ChangeSubtitlesFontOpacity(setting), null)
            }
        }
    }
}
