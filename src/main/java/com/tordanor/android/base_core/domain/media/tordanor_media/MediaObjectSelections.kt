/*
 * Holds the chosen quality and languages, and works out whether playback should start right away.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

data class MediaObjectSelections(
    val quality: VideoResolutions?,
    val subLang: String?,
    val audioLang: String?,
    val defaultPlayWhenReady: Boolean,
    val playWhenReady: Boolean? = null
) {
    /**
     * A non-null playWhenReady always wins; when it is null, isAlways=true gives true, otherwise
     * defaultPlayWhenReady.
     */
    fun providePlayWhenReady(isAlways : Boolean = false) : Boolean {
        return if (playWhenReady == null && isAlways) {
            true
        } else if(playWhenReady != null) {
            playWhenReady
        } else {
            defaultPlayWhenReady
        }
    }
}
