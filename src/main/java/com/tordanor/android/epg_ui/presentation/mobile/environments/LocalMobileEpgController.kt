/*
 * Holds the phone EPG controller for the composition; it reads null until a provider supplies one.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalMobileEpgController: ProvidableCompositionLocal<MobileEpgController?> =
    compositionLocalOf { null }
