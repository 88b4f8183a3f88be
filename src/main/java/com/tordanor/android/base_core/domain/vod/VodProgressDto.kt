/*
 * Playback progress in which duration may be null but both position fields are required.
 */
package com.tordanor.android.base_core.domain.vod

data class VodProgressDto(val duration: Long?, val latestPosition: Long, val watchedTime: Long)
