package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The screen's error line: while the controller of LocalCommonErrorController shows an error, its
 * message on the error's colours (the dark background and primary text unless it gives its own).
 */
@Composable
fun StbCommonErrorComponent(modifier: Modifier = Modifier) {
    val errorState = LocalCommonErrorController.current.errorState.value
    if (!errorState.isVisible) return
    Box(modifier = modifier.background(errorState.errorBgColor ?: appColors.background.constantDark).padding(appDimens.value16dp)) {
        StbTextTitle3Bold(errorState.errorMessage ?: "", errorState.errorTextColor ?: appColors.textAndIcons.primary)
    }
}
