/*
 * Holds one complete set of subtitle style choices, covering colours, opacities, font, size and
 * edge style. Every field except `isSubtitlesVisible` has a default, so callers must always pass
 * visibility.
 */
package com.tordanor.android.base_core.domain

/**
 * Being a data class, it gets value equality and `copy`, so one setting can change while the
 * others stay.
 */
data class CustomSubsSetting(
    val fontColor: SubsColorSettings.FontColor = SubsColorSettings.FontColor.White,
    val fontSize: CustomSubsFontSize = CustomSubsFontSize.SizeDefaultFull,
    val fontFamily: CustomSubsFontFamily = CustomSubsFontFamily.Default,
    val fontOpacity: SubsOpacitySettings.FontOpacity = SubsOpacitySettings.FontOpacity.Full,
    val textBackgroundColor: SubsColorSettings.TextBackgroundColor = SubsColorSettings.TextBackgroundColor.Black,
    val textBackgroundOpacity: SubsOpacitySettings.TextBackgroundOpacity = SubsOpacitySettings.TextBackgroundOpacity.Medium,
    val windowColor: SubsColorSettings.WindowColor = SubsColorSettings.WindowColor.Black,
    val windowOpacity: SubsOpacitySettings.WindowOpacity = SubsOpacitySettings.WindowOpacity.Full,
    val characterEdgeStyle: CustomSubsCharacterEdgeStyle = CustomSubsCharacterEdgeStyle.None,
    val isSubtitlesVisible: Boolean
) {

}
