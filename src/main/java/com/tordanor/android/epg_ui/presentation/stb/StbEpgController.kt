package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.compositionLocalOf

/**
 * Provided by the EPG grid; its readers sit inside it, so reading it outside a provider throws.
 */
internal val LocalStbEpgController = compositionLocalOf<StbEpgController> { error("No StbEpgController provided") }
