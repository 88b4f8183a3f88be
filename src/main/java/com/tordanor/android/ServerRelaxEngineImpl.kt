/*
 * Counts consecutive server-trouble errors in lastCountLevel, copies every change into the global
 * config's serverRelaxDelayLevel, and turns the count into a randomized backoff delay; any error
 * that does not signal trouble resets the count to zero.
 */
package com.tordanor.android

import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.isServerInBadCondition
import com.tordanor.android.data_net.base.entity.isServerOverloaded

import kotlin.math.min

class ServerRelaxEngineImpl constructor(
    var lastCountLevel: Int = 0,
    val classId: Int = 0,
) : ServerRelaxEngine {

    override val isActive: Boolean
        get() {
            // True only from the fourth consecutive trouble error on.
            return lastCountLevel > 3
        }

    // Exponential backoff from 500 ms with +/-20% jitter, capped at 600000 ms
    override val delayTime: Int
        get() {
            if (lastCountLevel <= 0) return 0

            // Level 3 gives 500 * 8 = 4000 ms; Math.random is in [0, 1), so jitter lies in [-800,
            // 800) and the result in about 3200 to 4800 ms; from level 11 on (1024000 ms) the cap
            // applies.
            val initialDelay = 500 * (Math
                .pow(2.0, lastCountLevel.toDouble())) //in ms
            val jitter: Double =
                (Math.random() - 0.5) * (0.2 * initialDelay) * 2

            val result = (Math.rint(jitter) + initialDelay).toInt()
            return min(600000, result)
        }

    override fun checkIfDelayNeeded(errorResult: InternalErrorResult) {
        if (errorResult.isServerInBadCondition()) {
            lastCountLevel++
            AppConfigProvider.config.serverRelaxDelayLevel = lastCountLevel
        } else {
            eraseDelayTime()
        }
    }

    override fun checkIfDelayNeededCode(errorCode: String?) {
        // A null code leaves the level unchanged instead of resetting it.
        errorCode ?: return
        if (isServerOverloaded(errorCode)) {
            lastCountLevel++
            AppConfigProvider.config.serverRelaxDelayLevel = lastCountLevel
        } else {
            eraseDelayTime()
        }
    }

    override fun eraseDelayTime() {
        lastCountLevel = 0
        AppConfigProvider.config.serverRelaxDelayLevel = lastCountLevel
    }

    fun errorMessage(): String {
        return when (classId) {
            4 -> "expected at least $lastCountLevel digits"
            else -> "expected at most $lastCountLevel digits"
        }
    }
}
