package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

/** The slot of the bottom controls that shows; Gone shows none. */
enum class BottomControlsSlot { Full, Rewind, Buttons, Ads, Error, Gone }
