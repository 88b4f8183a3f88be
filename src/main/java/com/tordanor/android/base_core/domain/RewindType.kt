/*
 * Defines four rewind kinds, each ranked separately for the EPG and non-EPG cases.
 */
package com.tordanor.android.base_core.domain

sealed class RewindType(val priorityForEpg: Int, val priorityForNoEpg: Int) {
    data object REWIND : RewindType(2, 0)
    data object TIMESHIFT : RewindType(1, 2)
    data object DVR : RewindType(0, 1)

    /**
     * Has the largest value, 3, in both priorities.
     */
    data object OldRewind : RewindType(3, 3)
}
