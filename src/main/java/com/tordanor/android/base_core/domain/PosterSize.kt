/*
 * Closed set of three poster sizes, so a when needs no else.
 */
package com.tordanor.android.base_core.domain

sealed class PosterSize {
    data object S : PosterSize()
    data object M : PosterSize()
    data object L : PosterSize()
}
