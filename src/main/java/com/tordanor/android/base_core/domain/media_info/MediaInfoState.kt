/*
 * Models the playback state of a rewindable media object as a closed set of variants that each fix
 * the shared fields in their own way. Callers read the playback offset and the pause time through
 * provideOffsetValue and utcPauseTime, which return zero unless a variant overrides them.
 */
package com.tordanor.android.base_core.domain.media_info

sealed class MediaInfoState(
    open val rewindObject: BaseMediaObject,
    open val isChanged: Boolean,
    open val prevObject: BaseMediaObject?,
    open val isPaused: Boolean,
) {

    /**
     * Default can never be paused, because isPaused is always passed to the parent as false.
     */
    data class Default(
        override val rewindObject: BaseMediaObject,
        override val isChanged: Boolean,
        override val prevObject: BaseMediaObject?,
        val isNeedInternalLive: Boolean
    ) : MediaInfoState(
        rewindObject = rewindObject,
        isChanged = isChanged,
        prevObject = prevObject,
        isPaused = false
    )

    data class Shifted(
        override val rewindObject: BaseMediaObject,
        private val offsetValue: Long,
        override val isChanged: Boolean,
        val isNeedSeek: Boolean,
        val isInitialSeekEnable: Boolean,
        val diffValue: Long,
        override val prevObject: BaseMediaObject?,
        override val isPaused: Boolean,
        val pauseTime: Long,
        val utcPause: Long
    ) : MediaInfoState(
        rewindObject = rewindObject,
        isChanged = isChanged,
        prevObject = prevObject,
        isPaused = isPaused
    ) {

        /**
         * While paused, the offset moves further back as wall-clock time passes, so that now plus
         * the offset stays at pauseTime plus offsetValue. For example, pauseTime 1000, offsetValue
         * -500 and now 3000 give -2500, and the position stays frozen at 500.
         */
        override fun provideOffsetValue(): Long {
            return if (isPaused) {
                pauseTime + offsetValue - System.currentTimeMillis()
            } else {
                offsetValue
            }
        }

        override fun utcPauseTime(): Long = utcPause
    }

    /**
     * Error always reports isChanged and isPaused as false but keeps its own offset, so position
     * math still uses the offset that failed.
     */
    data class Error(
        override val rewindObject: BaseMediaObject,
        val isPauseError: Boolean,
        val isRewindError: Boolean,
        override val prevObject: BaseMediaObject?,
        private val offsetValue: Long,
        val errorCode: Int
    ) : MediaInfoState(
        rewindObject = rewindObject,
        isChanged = false,
        prevObject = prevObject,
        isPaused = false
    ) {

        override fun provideOffsetValue(): Long = offsetValue
    }

    /**
     * Disable has no previous object and always reports itself as changed, with stubRewindObjectTV
     * as its media object.
     */
    data object Disable : MediaInfoState(
        rewindObject = stubRewindObjectTV,
        isChanged = true,
        prevObject = null,
        isPaused = false
    )

    open fun provideOffsetValue(): Long = 0

    open fun utcPauseTime(): Long = 0
}
