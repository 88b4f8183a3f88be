/*
 * Holds one integer state starting at 0; position and _position are the same object.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

class StbProviderPositionMainScreenGrid {
    val _position: MutableIntState = mutableIntStateOf(0)
    val position: MutableIntState = _position
}
