/*
 * Ten singleton entries each tie one custom subtitle setting to an InnerCustomSubsState and to the
 * string resource that names it. Because every entry is an object of a sealed class, a when over
 * CustomSettingsItem can cover all ten without an else branch.
 */
package com.tordanor.media_ui.compose

import com.net11tvplayer.android.R
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState

/**
 * Pairs an InnerCustomSubsState with an R.string resource id. There is no equals override, so
 * items compare by identity.
 */
sealed class CustomSettingsItem(val state: InnerCustomSubsState, val nameResId: Int) {
    object BackgroundColor : CustomSettingsItem(InnerCustomSubsState.BackgroundColor, R.string.background_color)
    object BackgroundOpacity : CustomSettingsItem(InnerCustomSubsState.BackgroundOpacity, R.string.background_opacity)
    object CharacterEdgeStyle : CustomSettingsItem(InnerCustomSubsState.CharacterEdgeStyle, R.string.character_edge_style)
    object FontColor : CustomSettingsItem(InnerCustomSubsState.FontColor, R.string.font_color)
    object FontFamily : CustomSettingsItem(InnerCustomSubsState.FontFamily, R.string.font_family)
    object FontOpacity : CustomSettingsItem(InnerCustomSubsState.FontOpacity, R.string.font_opacity)
    object FontSize : CustomSettingsItem(InnerCustomSubsState.FontSize, R.string.font_size)
    /**
     * This is the only entry whose state is built by a call, Main(null), rather than a named
     * InnerCustomSubsState member, so selecting it yields the Main state with a null argument.
     */
    object ResetSettings : CustomSettingsItem(InnerCustomSubsState.Main(null), R.string.reset_setting)
    object WindowColor : CustomSettingsItem(InnerCustomSubsState.WindowColor, R.string.window_color)
    object WindowOpacity : CustomSettingsItem(InnerCustomSubsState.WindowOpacity, R.string.window_opacity)
}
