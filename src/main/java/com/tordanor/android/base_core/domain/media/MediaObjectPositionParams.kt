/*
 * Marks whether an item sits first or last in a sequence.
 */
package com.tordanor.android.base_core.domain.media

data class MediaObjectPositionParams(val isFirst: Boolean, val isLast: Boolean, val isCircleType: Boolean = false)
