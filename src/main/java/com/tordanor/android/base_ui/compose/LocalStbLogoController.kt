/*
 * Exposes a StbLogoController to composables; reads outside any provider get null.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.compositionLocalOf

val LocalStbLogoController = compositionLocalOf<StbLogoController?> { null }
