package com.tordanor.android.ui_stb.mainframe.screensaver

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame

// One countdown step: after a second the remaining warning time drops by 1000 ms; once it is used up, the dialog closes and the screen saver starts.
suspend fun screenSaverDialogWarningCountdown(confirmRequester: FocusRequester, exitDialog: () -> Unit, showScreenSaver: () -> Unit, warningTimeElapsed: MutableLongState) {
    // Waits one frame so the focus target is laid out before focus is requested.
    awaitFrame()
    confirmRequester.saveRequest()

    if (warningTimeElapsed.longValue <= 0L) {
        SPlog.d("ScreenSaver", " showScreenSaverWarningDialog showScreenSaver ")
        // The dialog closes before the screen saver starts.
        exitDialog()
        showScreenSaver()
    } else {
        // Example: 60000 ms takes 60 calls.
        delay(1000L)
        warningTimeElapsed.longValue = warningTimeElapsed.longValue - 1000L
    }
}
