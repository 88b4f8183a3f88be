/*
 * Tracks where playback sits relative to live for a channel (a parent media object) and its
 * optional timed child programs, and publishes the result as a StateFlow of MediaInfoState
 * (Disable, Default, Shifted or Error). Callers post MediaInfoEvents, which a single collector
 * handles in order; each handler works out a new offset in milliseconds and goes through
 * updateRewindState and setupRewindState. Those steps pick the media object that covers now plus
 * the offset and tell the listener how to set up playback. A periodic ticker re-checks which child
 * program covers the current position, and it runs only while the state has subscribers. The
 * rewind options and isRewindUrlActive are set from outside and read on every decision.
 */
package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.getRewindType
import com.tordanor.android.base_core.domain.isInternalSeekEnable
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onSubscription

/**
 * Offsets are milliseconds relative to live: 0 or more means live (Default state), and a negative
 * value means that far behind live (Shifted state).
 */
class BaseMediaInfoEngine(
    private val isRuntimeChangingEnabled: Boolean = false,
    private val listener: BaseMediaInfoEngineListener,
    initEvent: MediaInfoEvent.Setup,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Any offset of -5000 ms or closer to live is snapped to live by onRewindChange, and onPause
     * allows this much slack past the maximum depth.
     */
    private val minRewindOffsetValue = -5000L
    private val baseTickerDelay = 30000L

    private var ticker: Job? = null
    private var parentRewindObject: BaseMediaObject? = null
    private var childRewindObjects: List<BaseMediaObject>? = null
    /**
     * Read by getRewindType and provideMaxRewindDepth; changing it affects only later
     * calculations, not the state already published.
     */
    var rewindOptions: LiveRewindOptions? = null
    /**
     * When true, setupRewindState marks the state as needing an initial seek and may skip the
     * listener call.
     */
    var isRewindUrlActive: Boolean = false
    /**
     * Guards the one-time emission of the constructor's setup event.
     */
    private var initComplete = false

    private val _mediaInfoEventFlow = MutableSharedFlow<MediaInfoEvent>()
    /**
     * Events are emitted into this same shared flow; with no replay buffer, anything emitted
     * before the collector below subscribes is not delivered.
     */
    private var mediaInfoEvent = _mediaInfoEventFlow
    private var isRuntimeBlocked = true // true while mediaInfoState has no subscribers

    internal val scope = DefaultDomainScope(dispatcher)
    /**
     * Starts as Disable until the setup event supplies a parent object.
     */
    private val _mediaInfoState = MutableStateFlow<MediaInfoState>(MediaInfoState.Disable)
    val mediaInfoState: StateFlow<MediaInfoState> = _mediaInfoState

    init {
        // The runtime ticker only runs while someone observes the state
        scope.launch {
            // A count of 0 cancels the ticker; any subscriber unblocks it, and the ticker is
            // started only if there are child programs and none is already running.
            _mediaInfoState.subscriptionCount.collect {
                if (it == 0) {
                    isRuntimeBlocked = true
                    ticker?.cancel()
                } else {
                    isRuntimeBlocked = false
                    if (!childRewindObjects.isNullOrEmpty() && ticker?.isActive != true) {
                        runRuntimeChanging()
                    }
                }
            }
        }

        scope.launch {
            // The initial setup event is emitted once, on the first subscription
            mediaInfoEvent.onSubscription {
                if (!initComplete) {
                    initComplete = true
                    emit(initEvent)
                }
            }.collect {
                when (it) {

                    is MediaInfoEvent.Setup -> {

                        // Setup events are ignored while the state is Error; only a non-Setup
                        // event can leave Error.
                        when (_mediaInfoState.value) {
                            is MediaInfoState.Error -> {
                            }

                            else -> {
                                setupObjects((it.subItems), (it.parent))
                            }
                        }
                    }

                    is MediaInfoEvent.Rewind -> {
                        val currentOffset = mediaInfoState.value.provideOffsetValue()

                        // With isNeedAdditionalCounts, value is a position measured from the
                        // program start. current offset + addition = value - (now - start), so
                        // playback lands at start + value. Example: value 600000, now - start
                        // 1800000, offset -300000 gives addition -900000 and a new offset of
                        // -1200000 before clamping.
                        val addition = if (it.isNeedAdditionalCounts) {
                            val startTime = getRealTime(mediaInfoState.value.rewindObject.startTime)
                            it.value - (System.currentTimeMillis() - startTime) - currentOffset
                        } else {
                            it.value
                        }
                        onRewindChange(addition)
                    }

                    is MediaInfoEvent.OnError -> {
                        // Keeps the current object and offset so the error state still reports
                        // where playback was.
                        _mediaInfoState.value =
                            MediaInfoState.Error(rewindObject = mediaInfoState.value.rewindObject, isPauseError = true, false, prevObject = null, offsetValue = mediaInfoState.value.provideOffsetValue(), errorCode = it.errorCode)
                    }

                    is MediaInfoEvent.OnPause -> {
                        onPause(it.pauseTime, it.isActive, it.isDvrPlayEnable, it.utcPause)
                    }

                    MediaInfoEvent.Reset -> {
                        val prevValue = mediaInfoState.value.provideOffsetValue()
                        // offsetValue 0 sends setupRewindState to its live (Default) branch; the
                        // absolute previous offset is passed as the pause-time argument, which
                        // that branch ignores.
                        updateRewindState(offset = prevValue.absoluteValue, offsetValue = 0, isPaused = mediaInfoState.value.isPaused)
                    }

                    MediaInfoEvent.RewindToStart -> {

                        val maxDepth = provideMaxRewindDepth()
                        val currentMediaCondition = getCurrentMediaCondition(mediaInfoState.value, maxDepth)
                        // If the condition's offset equals the current one, the new offset becomes
                        // -rewindDuration + 1000, one second inside the oldest reachable point;
                        // onRewindChange then clamps it.
                        onRewindChange(-(currentMediaCondition?.offsetValue ?: 0L) - (currentMediaCondition?.rewindDuration ?: 0) + 1000)
                    }
                }
            }
        }
    }

    /**
     * Returns the first child, in list order, whose start-to-end range contains now + offset, and
     * otherwise the parent. With no children, or when no child matches (for example when offset
     * -3600000 falls before every program), the parent is returned, which may be null.
     */
    private fun getMediaObject(): BaseMediaObject? {
        val currentOffset = mediaInfoState.value.provideOffsetValue()
        if (!childRewindObjects.isNullOrEmpty()) {
            val childObject = (childRewindObjects ?: emptyList()).firstOrNull {
                val startTime = getRealTime(it.startTime)

                if (startTime > (System.currentTimeMillis() + currentOffset) ||
                    getRealTime(it.endTime) < (System.currentTimeMillis() + currentOffset)
                ) {
                    return@firstOrNull false
                }

                return@firstOrNull true
            }
            return childObject ?: parentRewindObject
        }

        return parentRewindObject
    }

    /**
     * With isActive, it freezes the current offset in a paused Shifted state. Without it, the
     * pause is resumed: an offset beyond the maximum depth plus 5000 ms becomes an Error state,
     * and any other offset is reapplied through setupRewindState. If no media object is found, the
     * state becomes Disable.
     */
    internal suspend fun onPause(pauseTime: Long, isActive: Boolean, isDvrPlayEnable: Boolean, utcPause: Long) {
        val mediaObject = getMediaObject()

        mediaObject?.let {
            if (isActive) {
                // The second argument is true when the object is a child program, since only the
                // parent has parentId equal to its own id.
                val rewindType = getRewindType(mediaObject.parentId != mediaObject.id, rewindOptions)
                val isDvrRewindBlocked = if (rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind) {
                    true
                } else {
                    false
                }
                _mediaInfoState.value = MediaInfoState.Shifted(
                    rewindObject = mediaObject,
                    offsetValue = mediaInfoState.value.provideOffsetValue(),
                    isChanged = false,
                    isInitialSeekEnable = false,
                    isNeedSeek = isDvrRewindBlocked,
                    diffValue = 0,
                    prevObject = mediaObject, isPaused = true, pauseTime = pauseTime, utcPause = utcPause
                )
            } else {
                val currentOffset = mediaInfoState.value.provideOffsetValue()
                val currentOffsetModule = currentOffset.absoluteValue
                val rewindDepth = provideMaxRewindDepth().value.absoluteValue
                val minRewindOffsetModule = minRewindOffsetValue.absoluteValue
                // Example: depth 7200000 and offset -7206000 gives 7206000 > 5000 + 7200000, so
                // this is an error; at -7204000 the pause resumes normally.
                if (currentOffsetModule > (minRewindOffsetModule + rewindDepth)) {
                    _mediaInfoState.value = MediaInfoState.Error(
                        rewindObject = mediaObject, isPauseError = true, false, prevObject = mediaObject, offsetValue = currentOffset, errorCode = 0
                    )
                } else {
                    // The pause-time argument is 0, and isDvrPlayEnable is passed as skipSetup, so
                    // a true value updates the state without calling the listener.
                    setupRewindState(mediaObject, 0, isReset = false, currentOffset, isDvrPlayEnable, true)
                }
            }
            return
        }
        _mediaInfoState.value = MediaInfoState.Disable
    }

    /**
     * Adds offset to the current offset, then clamps: anything at or after -5000 becomes 0 (live),
     * and anything older than the current rewind duration becomes -rewindDuration. Example: -60000
     * + -20000 = -80000 with a duration of 70000 gives -70000. The raw change is passed on as the
     * pause-time argument.
     */
    internal suspend fun onRewindChange(offset: Long) {
        val currentRewind = mediaInfoState.value.provideOffsetValue() + offset
        val maxDepth = provideMaxRewindDepth()
        val currentMediaCondition = getCurrentMediaCondition(mediaInfoState.value, maxDepth)

        val rewindDuration = currentMediaCondition?.rewindDuration ?: 0
        val finalRewind = if (currentRewind >= minRewindOffsetValue) {
            0L
        } else
            if (rewindDuration < currentRewind.absoluteValue) {
                -1 * rewindDuration
            } else {
                currentRewind
            }

        updateRewindState(offset, false, finalRewind, false)
    }

    /**
     * Synchronized because it is called from the subscription collector, the event collector and
     * setupRewindState, and each call replaces the single ticker reference.
     */
    @Synchronized
    internal fun runRuntimeChanging() {
        ticker?.cancel()
        if (isRuntimeBlocked) {
            return
        }
        // Every 30000 ms, if now + offset has moved into a different media object and the state is
        // not Error, it republishes the same offset; updateRewindState then sees a changed id and
        // marks the state as reset.
        ticker = scope.launchPeriodicAsync(baseTickerDelay, {
            val currentMediaObject = getMediaObject()
            val isSameData = currentMediaObject?.id == _mediaInfoState.value.rewindObject.id
            val isErrorState = _mediaInfoState.value is MediaInfoState.Error
            val currentOffset = _mediaInfoState.value.provideOffsetValue()
            if (!(isSameData || isErrorState)) {
                updateRewindState(null, false, currentOffset, false)
            }
        }, baseTickerDelay)
    }

    /**
     * Replaces both stored objects before the state is recomputed, because getMediaObject and
     * provideMaxRewindDepth read them. Passing true forces isChanged even if the object id is
     * unchanged.
     */
    internal suspend fun setupObjects(childRewindObjects: List<BaseMediaObject>? = null, parentRewindObject: BaseMediaObject?) {
        this.parentRewindObject = parentRewindObject
        this.childRewindObjects = childRewindObjects

        if (parentRewindObject == null) {
            _mediaInfoState.value = MediaInfoState.Disable
        } else {
            updateRewindState(null, true, mediaInfoState.value.provideOffsetValue(), false)
        }
    }

    /**
     * A negative offset builds a Shifted state and, unless an early-return condition applies,
     * sends the listener a start position. A zero or positive offset builds a Default state,
     * notifies the listener only when a rewind URL is active, and may start the ticker.
     */
    private suspend fun setupRewindState(
        mediaObject: BaseMediaObject,
        pauseTime: Long? = null, isReset: Boolean, offset: Long, skipSetup: Boolean = false, isPaused: Boolean = false
    ) {
        if (offset < 0) {

            val rewindType = getRewindType(mediaObject.parentId != mediaObject.id, rewindOptions)
            val typeEnable = if (rewindType == null) false else rewindType.isInternalSeekEnable()

            val isShifted = mediaInfoState.value is MediaInfoState.Shifted
            // Set only when a rewind URL is active and the rewind type allows internal seeking.
            val isInitialDvrSeekBlocked = if (isRewindUrlActive && typeEnable) {
                true
            } else {
                false
            }
            val isDvrRewindBlocked = if (rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind) {
                true
            } else {
                false
            }

            // Takes the previous Shifted isPaused only when the caller passes isPaused = false; in
            // every other case the value is false.
            val pausedState = if (!isPaused && isShifted) {
                (mediaInfoState.value as MediaInfoState.Shifted).isPaused
            } else {
                false
            }

            _mediaInfoState.value = MediaInfoState.Shifted(
                rewindObject = mediaObject,
                offsetValue = offset,
                isChanged = isReset,
                isInitialSeekEnable = isInitialDvrSeekBlocked,
                isNeedSeek = isDvrRewindBlocked,
                diffValue = pauseTime ?: 0,
                prevObject = mediaInfoState.value.rewindObject,
                isPaused = pausedState,
                pauseTime = System.currentTimeMillis(),
                utcPause = (if (isShifted) (mediaInfoState.value as MediaInfoState.Shifted).utcPause else 0) + (pauseTime ?: 0)
            )

            // && binds tighter than ||, so this returns when skipSetup is set, or when a rewind
            // URL is active and either seeking is internal or no pause time was given.
            if (isRewindUrlActive && (typeEnable || pauseTime == null) || skipSetup) {
                return
            }

            val maxDepth = provideMaxRewindDepth()
            val currentMediaCondition = getCurrentMediaCondition(mediaInfoState.value, maxDepth)
            val currentRewindDepth = (currentMediaCondition?.rewindDuration ?: 0).toInt()

            // For a paused resume, an offset beyond the current rewind depth makes the listener
            // receive now + offset instead of the start of the rewind window.
            val isOverStaticRewind = isPaused && currentRewindDepth < offset.absoluteValue
            val needUpdateStartRewind = isDvrRewindBlocked && !isOverStaticRewind

            listener.onSetupMediaEnvironment(
                parentRewindObject?.id ?: 0,
                getRewindPosition(needUpdateStartRewind, currentRewindDepth),
                true,
                rewindType
            )
        } else {
            // A paused live state is kept only when no rewind URL is active.
            val pausedState = (isPaused && !isRewindUrlActive)
            _mediaInfoState.value = MediaInfoState.Default(mediaObject, isReset, prevObject = mediaInfoState.value.rewindObject, pausedState)
            if (isRewindUrlActive) {
                listener.onSetupMediaEnvironment(parentRewindObject?.id ?: 0, 0, false, null)
            }

            if (isRuntimeChangingEnabled) {
                if (ticker?.isActive != true) {
                    runRuntimeChanging()
                }
            }
        }
    }

    private suspend fun updateRewindState(offset: Long? = null, isForceReset: Boolean = false, offsetValue: Long, isPaused: Boolean = false) {
        val mediaObject = getMediaObject()
        // Reset is true when the object covering the position differs from the one in the state,
        // for example after crossing into the next child program, or when the caller forces it.
        val isReset = mediaInfoState.value.rewindObject.id != mediaObject?.id || isForceReset

        if (mediaObject != null) {
            setupRewindState(mediaObject, offset, isReset, offsetValue, false, isPaused)
        } else {
            _mediaInfoState.value = MediaInfoState.Disable
        }
    }

    fun getMediaObjectFromState() = mediaInfoState.value.rewindObject

    fun postMediaEvent(event: MediaInfoEvent) {
        scope.launch {
            mediaInfoEvent.emit(event)
        }
    }

    /**
     * With children, the depth comes from storageDurationSec. Without children, LIVE_EVENT objects
     * use storageDurationSec and other objects use rewindLengthSec. If the option is missing, the
     * value falls back to -7199000; configured values are positive, so callers apply absoluteValue
     * where the sign matters.
     */
    fun provideMaxRewindDepth(): MaxDepthParams { //in ms
        if (!childRewindObjects.isNullOrEmpty()) {
            val duration = rewindOptions?.storageDurationSec?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: -7199000L

            return MaxDepthParams(duration,
                when {
                    AppConfigProvider.config.isRestrictFullLengthRewind -> true
                    rewindOptions?.storageDurationSec == null -> false
                    else -> true
                }
            )
        } else {
            val mediaObject = getMediaObjectFromState()

            return if (mediaObject.rewindType == MediaStatisticsType.LIVE_EVENT) {
                val value = rewindOptions?.storageDurationSec?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: -7199000L
                MaxDepthParams(
                    value, true
                )
            } else {
                return MaxDepthParams(
                    rewindOptions?.rewindLengthSec?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: -7199000L,
                    true
                )
            }
        }
    }

    /**
     * Returns a value only for a Shifted state that needs an initial seek, so callers can seek to
     * that offset once; in every other case it returns null.
     */
    fun getOffsetValue(): Long? {
        return if (mediaInfoState.value is MediaInfoState.Shifted && (mediaInfoState.value as MediaInfoState.Shifted).isInitialSeekEnable) {
            mediaInfoState.value.provideOffsetValue()
        } else {
            null
        }
    }

    /**
     * Returns the first child, in list order, that starts later than currentObject, so it is the
     * next program only when the children are sorted by start time; it returns null when there is
     * none or no children are set.
     */
    fun getNextProgram(currentObject: BaseMediaObject): BaseMediaObject? {
        val value = childRewindObjects?.firstOrNull {
            getRealTime(it.startTime) > getRealTime(currentObject.startTime)
        }
        return value

    }

    /**
     * Sends the listener the current position again without changing the state. The third argument
     * is true exactly when playback is behind live.
     */
    fun reloadUrl() {
        scope.launch {
            val initObject = mediaInfoState.value.rewindObject
            val rewindType = getRewindType(initObject.parentId != initObject.id, rewindOptions)
            val currentOffset = mediaInfoState.value.provideOffsetValue()

            val maxDepth = provideMaxRewindDepth()
            val currentMediaCondition = getCurrentMediaCondition(mediaInfoState.value, maxDepth)
            listener.onSetupMediaEnvironment(
                parentRewindObject?.id ?: 0, getRewindPosition(rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind,
                    currentMediaCondition?.rewindDuration?.toInt() ?: 0), currentOffset < 0, rewindType
            )
        }
    }

    /**
     * Returns epoch seconds after resetTimeZoneOffset. With needUpdateStart, the position is now
     * minus the rewind depth (a depth of 60000 gives 60 s before now); otherwise it is now plus
     * the current offset.
     */
    fun getRewindPosition(needUpdateStart: Boolean, currentRewindDepth: Int): Long {
        return if (needUpdateStart) {
            val realTimeCurrent = DateFormatUtilsProvider.utils.resetTimeZoneOffset(System.currentTimeMillis() - currentRewindDepth.absoluteValue)
            TimeUnit.MILLISECONDS.toSeconds(realTimeCurrent)
        } else {
            val currentOffset = mediaInfoState.value.provideOffsetValue()
            val realTime = DateFormatUtilsProvider.utils.resetTimeZoneOffset(System.currentTimeMillis() + currentOffset)
            TimeUnit.MILLISECONDS.toSeconds(realTime)
        }
    }

    /**
     * Follows the same two cases as getRewindPosition, choosing the first case for DVR, REWIND and
     * OldRewind types and taking the depth from the current media condition.
     */
    fun getRewindPositionExternal(): Long {

        val rewindType = getRewindType(mediaInfoState.value.rewindObject.parentId != mediaInfoState.value.rewindObject.id, rewindOptions)
        val needUpdateStartRewind = if (rewindType is RewindType.DVR || rewindType is RewindType.REWIND || rewindType is RewindType.OldRewind) {

            val maxDepth = provideMaxRewindDepth()
            val currentMediaCondition = getCurrentMediaCondition(mediaInfoState.value, maxDepth)
            val currentRewindDepth = (currentMediaCondition?.rewindDuration ?: 0).toInt()

            val realTimeCurrent = DateFormatUtilsProvider.utils.resetTimeZoneOffset(System.currentTimeMillis() - currentRewindDepth.absoluteValue)
            TimeUnit.MILLISECONDS.toSeconds(realTimeCurrent)
        } else {
            val currentOffset = mediaInfoState.value.provideOffsetValue()
            val realTime = DateFormatUtilsProvider.utils.resetTimeZoneOffset(System.currentTimeMillis() + currentOffset)
            TimeUnit.MILLISECONDS.toSeconds(realTime)
        }
        return needUpdateStartRewind
    }


    /**
     * True when the last setup supplied at least one child program; this also selects the branch
     * taken by provideMaxRewindDepth.
     */
    fun isChildEnable(): Boolean {
        return !childRewindObjects.isNullOrEmpty()
    }

}
