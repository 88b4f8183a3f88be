/*
 * Manages one NPAW analytics session and a registry of program-name listeners. startSession
 * initializes the plugin with the Activity stored by setCurrentActivity and the current
 * youboraOption, so both should be set first. It then begins app analytics at "HomeScreen".
 * endSession destroys the plugin and clears the flag, so a later startSession can initialize
 * again.
 */
package com.tordanor.android.base_core.utils.youbora

import android.annotation.SuppressLint
import android.app.Activity
import com.npaw.NpawPluginProvider
import com.npaw.core.options.AnalyticsOptions
import com.tordanor.android.base_core.qa.SPlog

/**
 * Suppresses the static-field-leak lint warning, since this object keeps an Activity reference.
 */
@SuppressLint("StaticFieldLeak")
object YouboraConfigManager {

    private var analyticsOption: AnalyticsOptions = AnalyticsOptions()
    private var listenersList: ArrayList<YouboraConfigManager.OnProgramChanged>? = ArrayList()
    private var sessionStarted = false
    private var activity: Activity? = null

    /**
     * Replaces the values just set by the field initializers with new, equal ones.
     */
    init {
        analyticsOption = AnalyticsOptions()
        listenersList = ArrayList()
    }

    interface OnProgramChanged {
        fun onProgramNameChanged(programName: String?)
    }

    fun addProgramNameListener(programNameListener: OnProgramChanged) {
        // An equal listener that is already registered is not added again.
        if (listenersList != null && !listenersList!!.contains(programNameListener)) {
            listenersList?.add(programNameListener)
        }
    }

    fun cleanUpProgrammeNameListeners(){
        listenersList?.clear()
    }

    /**
     * This log line runs even when no session is active; only the second one is conditional.
     */
    fun endSession() {
        SPlog.d("NPAW", "end_session")
        if (sessionStarted) {
            SPlog.d("NPAW", "end_session")
            NpawPluginProvider.destroy()
            sessionStarted = false
        }
    }

    var youboraOption: AnalyticsOptions
        get() = analyticsOption
        set(options) {
            analyticsOption = options
        }

    fun isSessionStarted(): Boolean {
        return sessionStarted
    }

    /**
     * Listeners are called in registration order. The list is iterated directly, so listeners must
     * not add or remove listeners from inside the callback.
     */
    fun onProgramNameChanged(programName: String?) {
        if (listenersList != null && !listenersList!!.isEmpty()) {
            for (listener in listenersList!!) {
                listener.onProgramNameChanged(programName)
                SPlog.d("change_programm_name", programName ?: "")
            }
        }
    }

    fun removeProgramNameListener(programNameListener: OnProgramChanged) {
        listenersList?.remove(programNameListener)
    }

    fun setCurrentActivity(activity: Activity) {
        this.activity = activity
    }

    fun startSession(accountCode: String) {
        SPlog.d("NPAW", "start_session")
        if (!sessionStarted) {
            // The activity is null here if setCurrentActivity was never called.
            NpawPluginProvider.initialize(accountCode, activity, analyticsOption)
            NpawPluginProvider.getInstance()?.appAnalytics?.begin("HomeScreen")
            // If no plugin instance exists after initialize, the flag stays false, so the next
            // call tries to initialize again.
            sessionStarted = NpawPluginProvider.getInstance() != null
        }
    }

}
