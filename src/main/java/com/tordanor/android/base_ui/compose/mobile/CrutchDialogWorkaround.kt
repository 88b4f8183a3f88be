/*
 * Composition local for the dialog controller; reading it where no value was provided throws an
 * error.
 */
package com.tordanor.android.base_ui.compose.mobile

import androidx.compose.runtime.compositionLocalOf

val LocalCrutchDialogController = compositionLocalOf<CrutchDialogController> {
    error("No CrutchDialogController found")
}
