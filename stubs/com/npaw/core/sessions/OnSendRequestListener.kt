// Stand-in for the NPAW SDK's send-request listener (the SDK is served by no registry): told before a session
// request is queued and after it was handled.
package com.npaw.core.sessions

interface OnSendRequestListener {
    fun willSendRequest(service: String, params: Map<String, String>)

    fun didSendRequest(service: String, params: Map<String, String>, success: Boolean)
}
