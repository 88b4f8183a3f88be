package com.tordanor.android.base_ui.compose

import coil3.RealImageLoader

@JvmField
var appLogoLoader: RealImageLoader? = null

@JvmField
var loader: RealImageLoader? = null
