package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** The receiver form of dpToSp (StbTextsAndHelpers.kt) that the typographies call: 16.dp.dpToSp(density). */
fun Dp.dpToSp(density: Density): TextUnit = dpToSp(this, density)
