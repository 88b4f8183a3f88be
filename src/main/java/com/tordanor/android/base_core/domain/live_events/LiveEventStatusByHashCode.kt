/*
 * Turns a nullable Long back into a LiveEventStatus by matching it against each constant's
 * hashCode; JvmName exposes it to Java as LiveEventStatusKt.
 */
@file:JvmName("LiveEventStatusKt")

package com.tordanor.android.base_core.domain.live_events

fun Long?.getStatusByHashCode(): LiveEventStatus? {
    // toInt keeps only the low 32 bits, and a null receiver stays null and reaches the else
    // branch.
    val eventHash = this?.toInt()

    when {
        // Checks run LIVE, LIVE_SOON, SOON, ENDED, and the first equal hash wins.
        eventHash != null && eventHash == LiveEventStatus.LIVE.hashCode() -> return LiveEventStatus.LIVE
        eventHash != null && eventHash == LiveEventStatus.LIVE_SOON.hashCode() -> return LiveEventStatus.LIVE_SOON
        eventHash != null && eventHash == LiveEventStatus.SOON.hashCode() -> return LiveEventStatus.SOON
        eventHash != null && eventHash == LiveEventStatus.ENDED.hashCode() -> return LiveEventStatus.ENDED
        else -> return null
    }
}
