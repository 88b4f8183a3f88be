package com.tordanor.android.base_ui.compose

// The shared deep link state of the main frame activities and their view models.

/**
 * The JvmField fields are exposed as plain static fields to Java callers.
 */
@JvmField
var intentStringOneTimeGet: String? = null

@JvmField
var isCanBeDeepLink = false

/**
 * Takes the link string of a new intent; set by the main frame view model while it is started.
 */
@JvmField
var onSubmitDeeplink: ((String) -> Unit)? = null
