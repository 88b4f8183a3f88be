/*
 * Holds three separate boolean access flags for one item: locked, paid, blocked.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

data class ItemAccessProperties(
    val isLocked: Boolean,
    val isPaidContent: Boolean,
    val isBlocked: Boolean,
)
