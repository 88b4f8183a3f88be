package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.qa.QAUtils

/** Requests focus, reporting a failure as non-fatal and running [catchAction] instead of crashing. */
fun FocusRequester.saveRequest(catchAction: () -> Unit = {}): Any {
    // Returns whatever requestFocus returns, or Unit once a failure is logged.
    return try {
        requestFocus()
    } catch (exception: Exception) {
        QAUtils.CrashLoggerUtils.sendNonFatalThrowable(exception)
        catchAction()
        Unit
    }
}

/** The same request, called with the requester as an argument. */
@JvmName("saveRequestOf")
fun saveRequest(requester: FocusRequester, catchAction: () -> Unit = {}): Any = requester.saveRequest(catchAction)
