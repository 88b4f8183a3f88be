/*
 * Declares the throttling contract: overload state as flows, per-URL delay queries, per-group
 * toggles, and JSON persistence of the policy.
 */
package com.tordanor.android.base_core.request_policy

import kotlinx.coroutines.flow.StateFlow

const val MAX_OK_HTTP_DELAY = 8000

const val WARNING_OK_HTTP_DELAY = 3000

interface RequestPolicyEngine {
    val isServerOverloaded: StateFlow<Boolean>

    /**
     * The default getter returns isServerOverloaded, so both names expose the same flow unless an
     * implementer overrides it; serverAuthOverloaded mirrors isServerAuthOverloaded the same way.
     */
    val serverOverloaded: StateFlow<Boolean>
        get() = isServerOverloaded

    val serverAuthOverloaded: StateFlow<Boolean>
        get() = isServerAuthOverloaded

    val isServerAuthOverloaded: StateFlow<Boolean>

    val showServerOverloadTime: Long

    val playerVisibility: Boolean

    val delayTimeForAuth: Long

    fun isRequestDelayedNow(): Boolean

    fun setIsPlayerActive(isPlayerVisible: Boolean)

    fun checkIfServerNeedDelay(groupUrl: String?, requestUrl: String, needAuth: String?, time: Long)

    fun getDelayTime(url: String): Long

    fun fillScoutTime()

    fun eraseScoutTime()

    fun activate(url: String)

    fun deactivate(url: String)

    fun formJson(): String

    fun riseOverloadedState(type: String? = null)

    fun saveRequestPolicyParams()
}
