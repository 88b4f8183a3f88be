/*
 * Requests focus for the language button after waiting for the next frame, and logs any exception
 * instead of passing it to the caller.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.qa.SPlog

import kotlinx.coroutines.android.awaitFrame

suspend fun forceRequestFocusOnHide(languageButtonRequester: FocusRequester) {
    try {
        awaitFrame()
        languageButtonRequester.requestFocus()
    } catch (ex: Exception) {
        SPlog.d("STBKeyboard", "Exception $ex")
    }
}
