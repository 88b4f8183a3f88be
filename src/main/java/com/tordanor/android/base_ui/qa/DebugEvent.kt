/*
 * Holds one debug message and an optional color, null when none is given.
 */
package com.tordanor.android.base_ui.qa

data class DebugEvent(val message: String, val color: Int?)
