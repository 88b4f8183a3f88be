package com.tordanor.android.settings_ui.presentation.stb.compose

/** The two stages of the bounce that shows a network message: scaled to nothing, then full size. */
enum class BounceAnimationState {
    StageHidden,
    StageShowed,
}
