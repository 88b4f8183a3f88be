/*
 * Provides a composition-wide error controller, falling back to a CommonErrorController from the
 * default factory when none is supplied.
 */
@file:JvmName("CommonErrorControllerKt")

package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalCommonErrorController = compositionLocalOf { CommonErrorController() }
