/*
 * Shows a full-screen, undimmed dialog whose ComposeView hosts ScreenSaverDialog, passing
 * closeDialog as its exit action and startScreenSaverActivity as its start action. The window's
 * view tree takes the hosting StbSingleActivity as its lifecycle and saved-state owner, which
 * compose needs in order to run inside the dialog. Cancelling, Enter and D-pad centre all lead to
 * closeDialog, which dismisses the dialog and then runs cancelAction.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ScreenSaverWarningDialog(context: StbSingleActivity, val cancelAction: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(R.layout.activity_screensaver_warning)
        // The dialog's window shows the warning in compose under the activity's lifecycle and saved state, so it
        // closes when the activity pauses.
        (context.getActivity() as StbSingleActivity).let { activity ->
            window?.decorView?.setViewTreeLifecycleOwner(activity)
            window?.decorView?.setViewTreeSavedStateRegistryOwner(activity)
        }

        setOnCancelListener {
            closeDialog()
        }
        val keyEventsManager = LocalKeyEventsManager(CoroutineScope(Dispatchers.Main))
        val composeView = findViewById<ComposeView>(R.id.compose_view)
        // Disposal follows the activity set as lifecycle owner above, not the dialog's dismissal.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides keyEventsManager) {
                // closeDialog and startScreenSaverActivity are declared further down, but their
                // initializers run at construction, before onCreate, so they are already set here.
                ScreenSaverDialog(exitDialog = closeDialog, showScreenSaver = startScreenSaverActivity)
            }
        }
        // Set after the content so that the window fills the screen instead of wrapping its
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        SPlog.d("ScreenSaver", " showScreenSaverWarningDialog onCreate ")
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only Enter and D-pad centre close the dialog, and every other key keeps the default
        // handling.
        return if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            closeDialog()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    val closeDialog: () -> Unit = {
        SPlog.d("ScreenSaver", " closeDialog ")
        dismiss()
        cancelAction()
    }

    val startScreenSaverActivity: () -> Unit = {
        context.launchScreenSaverScreen()
    }
}
