package com.tordanor.android.base_core.domain.media.tordanor_media

/**
 * What a DataController needs to load an item's stream URL; content types add their own fields.
 */
open class RequestUrlParams(val id: Int, val isTrailer: Boolean)
