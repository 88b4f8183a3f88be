/*
 * Describes video resolutions as a width, height and display tag, with fixed presets plus a custom
 * size.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

sealed class VideoResolutions(
    open val width: Int,
    open val height: Int,
    open val displayedTag: String
) {
    /**
     * Custom sizes always carry an empty displayedTag.
     */
    data class CustomResolution(override val width: Int, override val height: Int) :
        VideoResolutions(width, height, "")

    data object SD : VideoResolutions(720, 480, "SD")
    data object HD : VideoResolutions(1280, 720, "HD")
    data object FullHD : VideoResolutions(1920, 1080, "FHD")
    data object QHD : VideoResolutions(2560, 1440, "2K")
    data object UltraHD : VideoResolutions(4096, 2160, "4K")
}
