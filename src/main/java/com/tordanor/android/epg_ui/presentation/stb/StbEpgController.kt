package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.compositionLocalOf

/**
 * Defaults to null, so readers outside a provider must handle its absence.
 */
internal val LocalStbEpgController = compositionLocalOf<StbEpgController?> { null }
