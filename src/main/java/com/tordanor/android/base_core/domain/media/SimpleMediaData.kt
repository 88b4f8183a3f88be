/*
 * Minimal playback input: an optional stream URL, an id and an optional start position.
 */
package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.MediaUrl

data class SimpleMediaData(val mediaUrl: MediaUrl?, val id: Int, val startPosition: Long?)
