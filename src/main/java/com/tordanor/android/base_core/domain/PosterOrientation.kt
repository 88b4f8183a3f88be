/*
 * Closed set of two poster orientations, so a when needs no else.
 */
package com.tordanor.android.base_core.domain

sealed class PosterOrientation {
    data object Vertical : PosterOrientation()
    data object Horizontal : PosterOrientation()
}
