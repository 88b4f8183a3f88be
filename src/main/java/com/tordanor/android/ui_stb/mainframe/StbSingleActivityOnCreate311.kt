/*
 * Reacts to one main-frame value by event type: reloading the locale and recreating the activity,
 * clearing or loading media rows, sending the push direction, or scheduling and cancelling the
 * screen saver. A null value, or an event of no listed type, only logs.
 */
package com.tordanor.android.ui_stb.mainframe

import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainValue
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.qa.SPlog

suspend inline fun StbSingleActivity.handleMainFrameEvent(value: MainFrameDomainValue?) {
    SPlog.d("MAINFRAME_UI_activity", "mainframe event " + (value?.event))
    SPlog.d("MAINFRAME_UI_activity", "mainframe event " + (value?.event))
    value?.apply {
        if (this.event is MainFrameEvent.UpdateLangEvent) {
            // Updates the locale first, so the activity is recreated after the change.
            I18nEngineProvider.i18nEngine.updateLocale()
            this@handleMainFrameEvent.recreate()
        } else if (this.event is MainFrameEvent.LogOut) {
            mediaController.clearRows()
        } else if (this.event is MainFrameEvent.MaintenanceFinished) {
            // A push waits for the channels the maintenance loads.
            sendPushDirection()
        } else if (this.event is MainFrameEvent.LoginFinished) {
            mediaController.loadRows()
            screenSaverManager?.planScreenSaver()
        } else if (this.event is MainFrameEvent.AppStateChangedEvent) {
            val appState = this.model.domainState
            // Only a login state flagged isAfterLogout cancels the screen saver.
            if (appState is AppState.LoginState && appState.isAfterLogout) {
                screenSaverManager?.cancelScreenSaver()
            }
        }
    }
}
