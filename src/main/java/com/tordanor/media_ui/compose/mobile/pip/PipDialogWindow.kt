/*
 * Finds the Android window of the dialog that hosts the current composition.
 */
package com.tordanor.media_ui.compose.mobile.pip

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Returns null when the current view's parent is not a DialogWindowProvider.
 */
@Composable
fun getDialogWindow(): Window? = (LocalView.current.parent as? DialogWindowProvider)?.window
