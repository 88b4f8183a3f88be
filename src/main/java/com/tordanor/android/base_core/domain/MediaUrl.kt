/*
 * Describes a resolved playback address and picks which rewind mode applies to it.
 * formStubMediaUrl builds a placeholder that keeps only the given statistics type. getRewindType
 * turns missing rewind options into OldRewind, and otherwise passes the option set to getRewind,
 * which chooses by EPG or non-EPG priority. isInternalSeekEnable then tells whether the chosen
 * type allows seeking inside the player.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * A resolved playback address of a channel, catch-up or VOD item, with its DRM, statistics type,
 * error and rewind options.
 */
interface MediaUrl {
    val playbackUrl: String?
    val statisticsType: MediaStatisticsType
    val drm: DrmList?
    val errorCode: InternalErrorResult?
    val id: Int
    val liveRewindOptions: LiveRewindOptions?
}

/**
 * Every member except the statistics type is null, and id is fixed at -1.
 */
fun formStubMediaUrl(mediaStatisticsType: MediaStatisticsType): MediaUrl {
    return object : MediaUrl {
        override val playbackUrl: String?
            get() = null
        override val statisticsType: MediaStatisticsType
            get() = mediaStatisticsType
        override val drm: DrmList? = null
        override val errorCode: InternalErrorResult? = null
        override val id: Int
            get() = -1
        override val liveRewindOptions: LiveRewindOptions? = null
    }
}

private fun getRewind(
    rewindTypes: Set<RewindType>,
    checkEpg: Boolean,
): RewindType? {
    // The lowest priority number wins. On a tie the element met first in iteration order is kept,
    // because only a strictly smaller value replaces the current choice.
    val rewind = rewindTypes.run {
        var result: RewindType? = null
        if (iterator().hasNext()) {
            result = iterator().next()
            if (iterator().hasNext()) {
                var priority = 0
                if (checkEpg) {
                    priority = result!!.priorityForEpg
                } else {
                    priority = result!!.priorityForNoEpg
                }

                iterator().forEach {
                    if (checkEpg) {
                        if (priority > it.priorityForEpg) {
                            priority = it.priorityForEpg
                            result = it
                        }
                    } else {
                        if (priority > it.priorityForNoEpg) {
                            priority = it.priorityForNoEpg
                            result = it
                        }
                    }
                }
            }
        }
        return@run result
    }
    // An empty set gives -1 here and so returns null. A negative winner is dropped as well: with
    // EPG priorities 3, 1 and -1, the minimum -1 is chosen and the function returns null.
    val priority =
        if (checkEpg) rewind?.priorityForEpg ?: -1 else rewind?.priorityForNoEpg ?: -1
    return if (priority >= 0) {
        rewind
    } else {
        null
    }
}

fun getRewindType(
    checkEpg: Boolean,
    liveRewindOptions: LiveRewindOptions?,
): RewindType? {
    if (liveRewindOptions == null) {
        return RewindType.OldRewind
    }
    return liveRewindOptions.run {
        rewindTypes.run {
            getRewind(this, checkEpg)
        }
    }
}

fun RewindType.isInternalSeekEnable(): Boolean {
    return when (this) {
        is RewindType.REWIND,
        is RewindType.DVR,
        is RewindType.OldRewind,
        -> {
            true
        }
        else -> false
    }
}
