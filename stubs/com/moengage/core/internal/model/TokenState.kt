// Stand-in for the MoEngage SDK's TokenState (the SDK is served by no registry): the state of the push token a
// device add reports. The repo's code names no value, so none is listed; a result without one leaves it null.
package com.moengage.core.internal.model

enum class TokenState
