/*
 * Maps quality names to resolution presets, and preset heights back to their display tags.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

const val qualitySd = "sd"
const val qualityHd = "hd"
const val qualityFhd = "fhd"
const val quality2K = "_2k"
const val quality4K = "_4k"

fun getResolutionByName(resName: String?): VideoResolutions {
    // Lowercasing makes the match case-insensitive, so "FHD" gives FullHD.
    return when (resName?.lowercase()) {
        qualitySd -> VideoResolutions.SD
        qualityHd -> VideoResolutions.HD
        qualityFhd -> VideoResolutions.FullHD
        quality2K -> VideoResolutions.QHD
        quality4K -> VideoResolutions.UltraHD
        else -> VideoResolutions.UltraHD
    }
}

/**
 * Only the height is matched, so any height of 1080 gives "FHD" whatever the width.
 */
fun getTagByHeight(height: Int?): String {
    return when (height) {
        VideoResolutions.SD.height -> VideoResolutions.SD.displayedTag
        VideoResolutions.HD.height -> VideoResolutions.HD.displayedTag
        VideoResolutions.FullHD.height -> VideoResolutions.FullHD.displayedTag
        VideoResolutions.QHD.height -> VideoResolutions.QHD.displayedTag
        VideoResolutions.UltraHD.height -> VideoResolutions.UltraHD.displayedTag

        else -> ""
    }
}
