// Stand-in for the MoEngage SDK's BaseRequest (the SDK is served by no registry): what every request to MoEngage's
// servers carries (the user's unique id, the key its payload would be encrypted with: none, the SDK's network
// encryption is off), and whether its connection closes after it. No request is ever sent.
package com.moengage.core.internal.model.network

open class BaseRequest(
    val uniqueId: String,
    val shouldCloseConnectionAfterRequest: Boolean = false,
    val networkDataEncryptionKey: String? = null
) {
    constructor(request: BaseRequest, shouldCloseConnectionAfterRequest: Boolean) :
        this(request.uniqueId, shouldCloseConnectionAfterRequest, request.networkDataEncryptionKey)
}
