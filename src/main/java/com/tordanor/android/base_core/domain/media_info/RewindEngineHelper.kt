/*
 * Turns a MediaInfoState into a MediaDataCondition snapshot taken at the current wall-clock time.
 * Shifted states use their own offset; every other state is treated as live with a zero offset and
 * goes through getTvLiveMediaCondition and transformToMediaDataCondition. Both paths work out the
 * position, the duration, the rewind window bounds and the available rewind, capped by
 * MaxDepthParams. Every TimeValue is converted with getRealTime before any arithmetic.
 */
package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import kotlin.math.abs
import kotlin.math.max

/**
 * The depth limit is passed on as the birthDate parameter of the private helpers.
 */
fun getCurrentMediaCondition(state: MediaInfoState, maxRewindDepth: MaxDepthParams): MediaDataCondition {
    return getTvCurrentMediaCondition(state, maxRewindDepth)
}

fun getRealTime(timeValue: TimeValue) = timeValue.getRealTime()

private fun getTvCurrentMediaCondition(
    state: MediaInfoState,
    birthDate: MaxDepthParams
): MediaDataCondition {
    if (state is MediaInfoState.Shifted) {
        val rewindObject = state.rewindObject
        val now = System.currentTimeMillis()
        val offsetValue = state.provideOffsetValue()

        val mediaDuration = (getRealTime(rewindObject.endTime) - getRealTime(rewindObject.startTime))

        // The depth is the larger of the configured depth and the current shift, so a shift past
        // the limit still fits. For example, value -3600000 and offset -5000000 give 5000000.
        val rewindMaxDepth = max(abs(birthDate.value), abs(offsetValue))
        val currentRewindDuration = now - getRealTime(rewindObject.startTime)
        // A parentId that differs from the id marks a child object, which also sets isFromNow and
        // isNeedLoadUrl in the result.
        val isDifferentObjects = state.rewindObject.parentId != state.rewindObject.id
        // Rewind bounds are provided for child objects, live events and TV boxes
        val isRewindBoundsNeeded = isDifferentObjects ||
                (state.rewindObject.rewindType == MediaStatisticsType.LIVE_EVENT) ||
                AppConfigProvider.config.isTvBox

        // With no bounds needed there is no start bound. A child that is not a live event and is
        // not on a TV box starts at its own start. Otherwise the start slides forward so the
        // window spans at most the depth: start 0, now 10000 and depth 4000 give 6000.
        val rewindStartTime = if (!isRewindBoundsNeeded) {
            null
        } else if ((state.rewindObject.rewindType != MediaStatisticsType.LIVE_EVENT) && !AppConfigProvider.config.isTvBox) {
            getRealTime(state.rewindObject.startTime)
        } else {
            (if (state.rewindObject.canBeRewindByParent && currentRewindDuration >= rewindMaxDepth) {
                currentRewindDuration - rewindMaxDepth + getRealTime(state.rewindObject.startTime)
            } else {
                getRealTime(state.rewindObject.startTime)
            })
        }

        // The position is measured from the object's start, and a negative offset moves it back:
        // start 0, now 10000 and offset -3000 give 7000.
        val currentMediaPosition = now + offsetValue - getRealTime(rewindObject.startTime)

        val duration = getRewindDuration(
            currentRewindDuration,
            rewindMaxDepth,
            isValidAccountForCurrent = birthDate.isValidForCurrent
        )
        val rewindEndTime = if (!isRewindBoundsNeeded) null else getRealTime(rewindObject.endTime)
        return MediaDataCondition(
            currentPosition = currentMediaPosition,
            duration = mediaDuration,
            offsetValue = offsetValue,
            rewindDuration = currentRewindDuration,
            isEndOfTheMovieContent = false,
            isFromNow = isDifferentObjects,
            rewindAvailable = duration,
            isNeedLoadUrl = isDifferentObjects,
            startTime = rewindStartTime,
            endTime = rewindEndTime,
            conditionCurrentTime = now
        )
    } else {
        // Any non-Shifted state, Disable and Error included, is handled as live with no offset.
        return getTvLiveMediaCondition(state, birthDate)
    }
}

private fun getTvLiveMediaCondition(
    state: MediaInfoState,
    birthDate: MaxDepthParams
): MediaDataCondition {
    val now = System.currentTimeMillis()
    // An id of -1 counts as no object, which makes the later step return the empty condition.
    val rewindObject = state.rewindObject.takeIf { it.id != -1 }
    val currentMediaPosition = now - (rewindObject?.startTime?.let { getRealTime(it) } ?: 0L)

    // Live playback has no shift from now.
    val offsetValue = 0L

    return transformToMediaDataCondition(
        rewindObject,
        currentMediaPosition,
        offsetValue,
        isDifferentObjects = rewindObject?.parentId != rewindObject?.id,
        now = now,
        birthDate
    )
}

private fun transformToMediaDataCondition(
    rewindObject: BaseMediaObject?,
    currentMediaPosition: Long,
    offsetValue: Long,
    isDifferentObjects: Boolean,
    now: Long,
    birthDate: MaxDepthParams
): MediaDataCondition {
    // The result is the empty condition when there is no object or the position has reached the
    // object's length. For example, start 0, end 5000 and now 6000 give a position of 6000, which
    // is at least 5000.
    return if (rewindObject == null || currentMediaPosition >= (getRealTime(rewindObject.endTime) - getRealTime(rewindObject.startTime))) {
        MediaDataCondition(
            0,
            0,
            isNeedLoadUrl = false,
            startTime = null,
            endTime = null
        )
    } else {
        val mediaDuration = (getRealTime(rewindObject.endTime) - getRealTime(rewindObject.startTime))
        // Unlike the Shifted path, only the configured depth is used here, because the offset is
        // always zero.
        val rewindMaxDepth = abs(birthDate.value)
        val currentRewindDuration = now - getRealTime(rewindObject.startTime)
        val isChildObject = rewindObject.parentId != rewindObject.id
        // Rewind bounds are provided for child objects, live events and TV boxes
        val isRewindBoundsNeeded = isChildObject ||
                (rewindObject.rewindType == MediaStatisticsType.LIVE_EVENT) ||
                AppConfigProvider.config.isTvBox
        val rewindStartTime = if (!isRewindBoundsNeeded) {
            null
        } else if ((rewindObject.rewindType != MediaStatisticsType.LIVE_EVENT) && !AppConfigProvider.config.isTvBox) {
            getRealTime(rewindObject.startTime)
        } else {
            (if (rewindObject.canBeRewindByParent && currentRewindDuration >= rewindMaxDepth) {
                currentRewindDuration - rewindMaxDepth + getRealTime(rewindObject.startTime)
            } else {
                getRealTime(rewindObject.startTime)
            })
        }
        val rewindAvailalable = getRewindDuration(
            currentRewindDuration,
            rewindMaxDepth,
            isValidAccountForCurrent = birthDate.isValidForCurrent
        )
        val rewindEndTime = if (!isRewindBoundsNeeded) null else getRealTime(rewindObject.endTime)

        MediaDataCondition(
            currentPosition = currentMediaPosition,
            duration = mediaDuration,
            offsetValue = offsetValue,
            rewindDuration = currentRewindDuration,
            isEndOfTheMovieContent = false,
            isFromNow = isDifferentObjects,
            rewindAvailable = rewindAvailalable,
            isNeedLoadUrl = isChildObject,
            startTime = rewindStartTime,
            endTime = rewindEndTime,
            conditionCurrentTime = now
        )
    }
}

/**
 * Elapsed time is capped at the depth only when isValidAccountForCurrent is true. For example,
 * diff 10000 and maxRewind 4000 give 4000 when it is true and 10000 when it is false.
 */
private fun getRewindDuration(
    diff: Long,
    maxRewind: Long,
    isValidAccountForCurrent: Boolean,
): Long {
    return if (diff > maxRewind && isValidAccountForCurrent) {
        maxRewind
    } else {
        diff
    }
}
