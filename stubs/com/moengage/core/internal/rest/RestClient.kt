// Stand-in for the MoEngage SDK's REST client (the SDK is served by no registry; no repo file holds it): builds a
// request to MoEngage's servers and "sends" it. Those servers can't be had, so nothing goes out and every request
// ends as a failure that says so.
package com.moengage.core.internal.rest

import android.net.Uri
import com.moengage.core.internal.model.SdkInstance
import kotlinx.serialization.json.JsonObject

enum class RequestType { GET, POST, PUT, DELETE }

class Request(val uri: Uri, val requestType: RequestType, val body: JsonObject?, val shouldCloseConnectionAfterRequest: Boolean)

class RequestBuilder(private val uri: Uri, private val requestType: RequestType) {
    private var body: JsonObject? = null
    var shouldCloseConnectionAfterRequest: Boolean = false

    fun addBody(body: JsonObject): RequestBuilder = apply { this.body = body }

    fun build(): Request = Request(uri, requestType, body, shouldCloseConnectionAfterRequest)
}

class RestClient(private val request: Request, private val sdkInstance: SdkInstance) {
    fun executeRequest(): NetworkResponse {
        sdkInstance.logger.log(1) { "Core_RestClient executeRequest() : ${request.requestType} ${request.uri} not sent" }
        return ResponseFailure(-100, "MoEngage's servers can't be had")
    }
}
