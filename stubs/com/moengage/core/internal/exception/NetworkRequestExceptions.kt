// Stand-in for the MoEngage SDK's network request exceptions (the SDK is served by no registry): a request that the
// account's or SDK's state keeps from being sent, and one that the server failed.
package com.moengage.core.internal.exception

class NetworkRequestDisabledException(message: String) : Exception(message)

class NetworkRequestFailedException(message: String) : Exception(message)
