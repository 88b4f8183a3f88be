/*
 * Holds a process-wide debug-build flag that is false until set.
 */
package com.moengage.operator

@JvmField
var isDebugBuild: Boolean = false
