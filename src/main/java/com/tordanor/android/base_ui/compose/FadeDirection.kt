package com.tordanor.android.base_ui.compose

/** The way a colour overlay fades out over the image under it. */
enum class FadeDirection {
    BOTTOM_TO_TOP,
}
