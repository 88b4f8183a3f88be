package com.tordanor.android.base_core.domain

/**
 * Pairs a poster size and orientation with an optional background and a topContent flag that
 * default to none and false.
 */
data class Style(
    val posterSize: PosterSize,
    val posterOrientation: PosterOrientation,
    val background: CustomBackground? = null,
    val topContent: Boolean = false,
)
