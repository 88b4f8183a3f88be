/*
 * Holds one shared RequestPolicyEngine; initialize must run before engine is read, or the lateinit
 * access throws.
 */
package com.tordanor.android.base_core.request_policy

object RequestPolicyProvider {

    private lateinit var requestPolicyEngine: RequestPolicyEngine

    val engine: RequestPolicyEngine
        get() {
            return requestPolicyEngine
        }

    fun initialize(requestPolicyEngine: RequestPolicyEngine) {
        this.requestPolicyEngine = requestPolicyEngine
    }
}
