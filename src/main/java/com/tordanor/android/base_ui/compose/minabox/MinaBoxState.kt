/*
 * Holds the horizontal and vertical pan position of a box as two Animatable values and publishes
 * them as one observable Translate plus an isScrolling flag. updateBounds must run first. Its
 * first call creates both Animatables and starts snapshot flows that call updateTranslate on every
 * value change. Later calls only reset the clamping bounds. animateTo, snapTo and dragBy move both
 * axes in parallel, and each change reaches translate through those flows.
 */
package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import com.tordanor.android.base_core.domain.AppConfigProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A zero or positive initialPosition centres that item at start; any negative value uses
 * initialOffset instead.
 */
class MinaBoxState(
    private val initialPosition: Int,
    private val initialOffset: MinaBoxPositionProvider.() -> Offset,
) {
    /**
     * Both Animatables are assigned only in updateBounds, so a move method called before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var translateY: Animatable<Float, AnimationVector1D>
    internal lateinit var translateX: Animatable<Float, AnimationVector1D>
    lateinit var positionProvider: MinaBoxPositionProvider
    var translate: Translate? by mutableStateOf(null)
        private set

    private var scrollTicker: Job? = null
    var isScrolling by mutableStateOf(false)

    /**
     * Both axes animate concurrently, and the call suspends until both finish.
     */
    suspend fun animateTo(x: Float, y: Float) {
        coroutineScope {
            launch { translateX.animateTo(x) }
            launch { translateY.animateTo(y) }
        }
    }

    /** Jumps both axes to x and y at once, without animation. */
    suspend fun snapTo(x: Float, y: Float) {
        coroutineScope {
            launch { translateX.snapTo(x) }
            launch { translateY.snapTo(y) }
        }
    }

    suspend fun dragBy(delta: Offset) {
        if (AppConfigProvider.config.isTvBox.not()) {
            // Keeps the scrolling flag raised until 400 ms pass without a new drag
            scrollTicker?.cancel()
            isScrolling = true
            scrollTicker = CoroutineScope(Dispatchers.IO).launch {
                delay(400)
                withContext(Dispatchers.Main) {
                    isScrolling = false
                }
            }
        }
        // Each axis snaps to its value plus the delta, clamped to the bounds from updateBounds: x
        // at 10 with lower bound 0 and delta.x of -30 lands on 0, not -20.
        coroutineScope {
            launch {
                translateX.snapTo(translateX.value + delta.x)
            }
            launch {
                translateY.snapTo(translateY.value + delta.y)
            }
        }
    }

    internal fun updateBounds(
        positionProvider: MinaBoxPositionProvider,
        maxBounds: androidx.compose.ui.geometry.Rect,
        coroutineScope: CoroutineScope,
    ) {
        this.positionProvider = positionProvider

        // Only the first call builds the Animatables and their observers, so later calls keep the
        // current position and change only the bounds.
        if (!::translateX.isInitialized && !::translateY.isInitialized) {
            val offset = if (initialPosition >= 0) {
                positionProvider.getOffset(initialPosition, Alignment.Center)
            } else {
                initialOffset(positionProvider)
            }

            translateX = Animatable(offset.x)
            translateY = Animatable(offset.y)

            snapshotFlow { translateX.value }
                .onEach { updateTranslate() }
                .launchIn(coroutineScope)

            snapshotFlow { translateY.value }
                .onEach { updateTranslate() }
                .launchIn(coroutineScope)
        }

        translateX.updateBounds(
            maxBounds.left,
            maxBounds.right
        )

        translateY.updateBounds(
            maxBounds.top,
            maxBounds.bottom,
        )

        updateTranslate()
    }

    fun updateTranslate() {
        val translateX = translateX.value
        val translateY = translateY.value

        // An axis with no upper bound is published with a max of 0.
        val maxX = this.translateX.upperBound ?: 0f
        val maxY = this.translateY.upperBound ?: 0f

        val lastTranslate = translate

        // A new Translate is assigned only when a position or bound differs, so readers of
        // translate are not notified for unchanged values.
        if (lastTranslate == null ||
            translateX != lastTranslate.x ||
            translateY != lastTranslate.y ||
            this.translateX.upperBound != lastTranslate.maxX ||
            this.translateY.upperBound != lastTranslate.maxY
        ) {
            translate = Translate(
                x = translateX,
                y = translateY,
                maxX = maxX,
                maxY = maxY,
            )
        }

        val isScrolling: Boolean
        // X counts as scrolling whenever it has not reached its target. Y counts only while its
        // target is non-negative, it has not reached that target, and it is still below the
        // published maxY.
        if (this.translateX.value != this.translateX.targetValue) {
            isScrolling = true
        } else {
            isScrolling = if (this.translateY.targetValue >= 0) {
                if (this.translateY.value != this.translateY.targetValue &&
                    this.translateY.value < (translate?.maxY ?: 0f)
                )
                    true
                else
                    false
            } else false
        }

        this.isScrolling = isScrolling
    }

    /**
     * Immutable snapshot of both positions and upper bounds. It is replaced as a whole, so one
     * read always sees a consistent set.
     */
    class Translate(
        val x: Float,
        val y: Float,
        val maxX: Float,
        val maxY: Float,
    )
}
