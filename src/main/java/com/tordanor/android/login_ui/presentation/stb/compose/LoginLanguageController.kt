package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * With nothing provided, reading it throws ExceptionInInitializerError, so
 * provide a value above every reader.
 */
val LocalStbLanguageController = compositionLocalOf<StbLanguageController> { throw ExceptionInInitializerError() }
