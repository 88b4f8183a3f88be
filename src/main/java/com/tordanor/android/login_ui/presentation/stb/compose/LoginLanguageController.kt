package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * With nothing provided, invoking the default lambda throws ExceptionInInitializerError, so
 * provide a value above every reader.
 */
val LocalStbLanguageController = compositionLocalOf<(String) -> Unit> { { _ -> throw ExceptionInInitializerError() } }
