package com.tordanor.android.base_ui.compose.stb.keyboard

/** Where focus jumps from a disabled keyboard key: the key handlers emit these on D-pad left and right. */
enum class JumpFocus {
    LEFT,
    RIGHT,
}
