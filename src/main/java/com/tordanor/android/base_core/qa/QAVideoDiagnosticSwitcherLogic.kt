/*
 * openVideoDiagnosticAsked returns true on the sixth call when each call comes within a minute of
 * the one before, then resets the count. A longer gap, including the first call ever, restarts
 * counting from zero.
 */
package com.tordanor.android.base_core.qa

object QAVideoDiagnosticSwitcherLogic {
    private const val MAX_PRESS_COUNT = 5
    private const val TIME_PRESS_INTERVAL = 60000 //one minute
    private var lastTime = 0L
    var counter = 0

    fun openVideoDiagnosticAsked(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime < TIME_PRESS_INTERVAL) counter++
        else counter = 0
        SPlog.d("OpenDiag", " counter $counter ${currentTime - lastTime}")
        lastTime = currentTime
        if (counter >= MAX_PRESS_COUNT) {
            counter = 0
            return true
        }
        return false
    }
}
