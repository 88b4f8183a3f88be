/*
 * Callback contract for reporting a named debug media event with an optional integer value.
 */
package com.tordanor.android.base_core.qa

interface QADebugMediaEventListener {
    fun onDebugMediaEvent(event: String, value: Int? = null)
}
