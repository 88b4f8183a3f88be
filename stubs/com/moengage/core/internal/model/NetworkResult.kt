// Stand-in for the MoEngage SDK's NetworkResult (the SDK is served by no registry; no repo file holds it): what a
// repository's call to MoEngage's servers gave, its data or its failure.
package com.moengage.core.internal.model

sealed class NetworkResult

class ResultSuccess(val data: Any?) : NetworkResult()

class ResultFailure(val data: Any?) : NetworkResult()
