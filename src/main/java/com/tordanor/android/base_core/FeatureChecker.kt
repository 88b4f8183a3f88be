/*
 * Holds process-wide feature flags that only setupFeatureEnabling can change; each call rewrites
 * all six, so any flag not passed is reset to false rather than keeping its earlier value.
 */
package com.tordanor.android.base_core

object FeatureChecker {
    /**
     * Every flag reads false until setupFeatureEnabling runs.
     */
    var isEpgEnable: Boolean = false
        private set
    var isTvEnable: Boolean = false
        private set
    var isMovieEnable: Boolean = false
        private set
    var isCatchupEnable: Boolean = false
        private set
    var isLibraryEnable: Boolean = false
        private set
    var isTvShowEnable: Boolean = false
        private set

    fun setupFeatureEnabling(
        isEpgEnable: Boolean = false,
        isTvEnable: Boolean = false,
        isMovieEnable: Boolean = false,
        isCatchupEnable: Boolean = false,
        isLibraryEnable: Boolean = false,
        isTvShowEnable: Boolean = false
    ) {
        this.isEpgEnable = isEpgEnable
        this.isCatchupEnable = isCatchupEnable
        this.isLibraryEnable = isLibraryEnable
        this.isMovieEnable = isMovieEnable
        this.isTvEnable = isTvEnable
        this.isTvShowEnable = isTvShowEnable
    }
}
