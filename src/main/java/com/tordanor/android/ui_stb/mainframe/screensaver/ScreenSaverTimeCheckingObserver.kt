package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.Context

import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

/** Told by ScreenSaverTimeCheckingService when the idle time is up. */
interface ScreenSaverTimeCheckingObserver {
    fun showScreenSaverDialog()
}

/** The main frame's observer: shows the warning, whose cancel plans the screen saver again. */
class ScreenSaverTimeCheckObserver(val manager: ScreenSaverManager) : ScreenSaverTimeCheckingObserver {
    override fun showScreenSaverDialog() {
        ScreenSaverWarningDialog(manager.screenSaverView, manager.warningDialogCancelAction).show()
    }
}

/** Opens the screen saver over the TV main frame that this context belongs to. */
fun Context.launchScreenSaverScreen() {
    (getActivity() as? StbSingleActivity)?.startScreenSaver(this)
}
