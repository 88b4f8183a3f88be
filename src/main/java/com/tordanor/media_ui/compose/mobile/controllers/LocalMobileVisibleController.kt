/*
 * Shares one MobilePlayerVisibilityController through the composition; without a provider, reads
 * fall back to one on GlobalScope with a 5000 ms timeout.
 */
@file:JvmName("MobilePlayerVisibilityControllerKt")

package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.GlobalScope

public val LocalMobileVisibleController: ProvidableCompositionLocal<MobilePlayerVisibilityController> =
    compositionLocalOf() {
        MobilePlayerVisibilityController(GlobalScope)
    }
