/*
 * Process-wide Coil image loaders, null until set, exposed to Java as static fields.
 */
package com.tordanor.android.base_ui.compose

import coil3.ImageLoader

@JvmField
var appLogoLoader: ImageLoader? = null

@JvmField
var loader: ImageLoader? = null
