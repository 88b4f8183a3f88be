/*
 * Groups poster and backdrop variants by orientation, and any of them may be absent.
 */
package com.tordanor.android.base_core.domain.movie_night

data class ImageSet(
    val verticalPoster: VerticalPoster?,
    val horizontalPoster: HorizontalPoster?,
    val verticalBackdrop: VerticalBackdrop?,
    val horizontalBackdrop: HorizontalBackdrop?
)
