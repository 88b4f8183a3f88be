/*
 * Wraps one nullable logo value of any type, compared by value.
 */
package com.tordanor.android.base_ui.compose.stb.coil

data class LogoUrlDto(@JvmField val logoUrl: Any?)
