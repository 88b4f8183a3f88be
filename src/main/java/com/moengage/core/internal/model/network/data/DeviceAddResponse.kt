/*
 * Holds the result of a device add call: a success flag and a token state that may be null.
 */
package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.TokenState

internal data class DeviceAddResponse(val isSuccess: Boolean, val tokenState: TokenState?)
