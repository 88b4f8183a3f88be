/*
 * Global mutable foreground flag, false by default, exposed as a static Java field.
 */
package com.moengage.core.internal.lifecycle

@JvmField
var isForeground: Boolean = false
