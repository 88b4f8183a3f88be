package com.tordanor.media_ui.cast

/** The main frame's callback that MobileSingleActivity hands to its main app screen. */
typealias CastAction = (Any?) -> Unit
