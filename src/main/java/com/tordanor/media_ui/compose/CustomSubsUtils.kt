/*
 * Helpers for subtitle settings turn stored opacity, font family, color and edge-type values into
 * display text or string resources, pack an alpha into an ARGB color, and pick the subtitle track
 * to show from the saved choices in the app config.
 */
package com.tordanor.media_ui.compose

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import kotlin.math.roundToInt

fun getDisplayedOpacityValue(value: Float): String {
    // Scales a 0..1 fraction to whole percent, e.g. 0.456 becomes 45.6, rounds to 46 and shows as
    // 46%.
    val opacityPercent = (value * 100).roundToInt()

    return "$opacityPercent%"
}

fun getFontStringResByFontFamily(fontFamily: CustomSubsFontFamily): Int {
    return when (fontFamily) {
        CustomSubsFontFamily.SmallCapitals -> R.string.small_capitals
        CustomSubsFontFamily.MonospacedSerif -> R.string.monospaced_serif
        CustomSubsFontFamily.MonospacedSansSerif -> R.string.monospaced_sans_serif
        CustomSubsFontFamily.Casual -> R.string.casual
        CustomSubsFontFamily.Cursive -> R.string.cursive
        CustomSubsFontFamily.ProportionalSerif -> R.string.proportional_serif
        CustomSubsFontFamily.ProportionalSansSerif -> R.string.proportional_sans_serif
        else -> R.string.default_
    }
}

fun getStringResByColor(color: String): Int {
    // Matching is exact and case-sensitive, so any other spelling, including lowercase hex, falls
    // back to white.
    return when (color) {
        "#FF151515" -> R.string.black_color
        "#FFF92121" -> R.string.red_color
        "#FF0FBF00" -> R.string.green_color
        "#FFFFDF35" -> R.string.yellow_color
        "#FF0047FF" -> R.string.blue_color
        "#FFF64CFA" -> R.string.magenta_color
        "#FF00FFFF" -> R.string.cyan_color
        else -> R.string.white_color
    }
}

fun getStringResByEdgeType(type: String): Int {
    return when (type) {
        "none" -> R.string.default_
        "raised" -> R.string.raised
        "depressed" -> R.string.depressed
        "dropshadow" -> R.string.drop_shadow
        "uniform" -> R.string.uniform
        else -> R.string.default_
    }
}

fun withAlpha(alpha: Float, color: Int): Int {
    // Only the low eight bits of alpha times 255 are kept, so 0.5 gives 127, that is 0x7F000000,
    // and inputs outside 0..1 wrap rather than clamp.
    val alphaInBytes = (alpha * 255).toInt().and(0xFF).shl(24)
    // The color's own alpha is cleared first, e.g. 0xFF112233 with 0.5 becomes 0x7F112233.
    return color.and(0x00FFFFFF).or(alphaInBytes)
}

fun selectActualSubtitlesTrack(subsTrackList: ListDto<Track>?): Track? {
    val config = AppConfigProvider.config
    val lastSelectedLanguage = config.lastSubsLang
    val mainLanguage = config.selectedLanguageLocale.language

    // Tries in order the saved track id, the last subtitle language, the app locale language and
    // then the first track that is not the off entry; a null list or null data returns null.
    val selectedTrack = subsTrackList?.data?.firstOrNull { it.uniqueIndex == AppConfigProvider.config.lastSubsId }
    if (selectedTrack != null) return selectedTrack

    val auxTrack = subsTrackList?.data?.firstOrNull {
        lastSelectedLanguage.contains(it.language.toString())
                || (it.language?.contains(lastSelectedLanguage) == true)
    }
    if (auxTrack != null) return auxTrack

    val prefferedTrack = subsTrackList?.data?.firstOrNull {
        (it.language?.contains(mainLanguage) == true) || (mainLanguage.contains(it.language.toString()))
    }
    if (prefferedTrack != null) return prefferedTrack

    // Only this last step skips OffSubtitlesTrack, so earlier steps can still return it when its
    // id or language matches.
    return subsTrackList?.data?.firstOrNull { it !is OffSubtitlesTrack }
}
