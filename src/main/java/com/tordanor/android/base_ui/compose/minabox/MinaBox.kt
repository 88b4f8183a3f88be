/*
 * Implements a lazy two-dimensional layout on top of LazyLayout. On each composition, the content
 * lambda fills a fresh MinaBoxScopeImpl with blocks of items laid end to end in one global index
 * space. MinaBoxItemProvider maps a global index back to its block and local index for keys,
 * content types and composables. In each measure pass, MinaBoxPositionProviderImpl derives scroll
 * bounds from the item extents and passes them to the state. The state's translate then defines a
 * window in content px, visibleIndexes picks the items overlapping it, and translate() turns each
 * one into viewport bounds to measure and place. Drags launch state.dragBy with the delta negated
 * and masked by orientation.
 */
package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

/** The axes along which a MinaBox follows drags. */
enum class MinaBoxScrollDirection { HORIZONTAL, VERTICAL, BOTH }

/**
 * Where one item sits in the box's content, in px from its top-left corner. A locked axis does not
 * scroll: the item keeps its place along it whatever the translate is.
 */
data class MinaBoxItem(
    val x: Float,
    val y: Float,
    val width: Value = Value.MatchParent(1f),
    val height: Value = Value.MatchParent(1f),
    val lockHorizontally: Boolean = false,
    val lockVertically: Boolean = false,
) {
    /**
     * A size along one axis: resolve turns it into px given the space the caller passes in.
     * Absolute keeps its value whatever that space is, while MatchParent(0.5f) with 800px
     * available gives 400px.
     */
    sealed interface Value {
        fun resolve(available: Float): Float

        data class Absolute(val value: Float) : Value {
            override fun resolve(available: Float): Float = value
        }

        data class MatchParent(val fraction: Float) : Value {
            override fun resolve(available: Float): Float = available * fraction
        }
    }
}

/** The translate that shows an item at the given alignment in the box's viewport. */
interface MinaBoxPositionProvider {
    fun getOffset(
        index: Int,
        alignment: Alignment = Alignment.Center,
        paddingStart: Float = 0f,
        paddingTop: Float = 0f,
        paddingEnd: Float = 0f,
        paddingBottom: Float = 0f,
    ): Offset
}

interface MinaBoxScope {
    /**
     * Registers count items. rowsImpl gives, for the visible window in content px, the index ranges
     * to look at, each as Offset(first, last); an empty list means every item is checked.
     */
    fun items(
        count: Int,
        itemProvider: (index: Int) -> MinaBoxItem,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable (index: Int) -> Unit,
        rowsImpl: (Rect) -> List<Offset> = { emptyList() },
    )
}

/**
 * Collects consecutive items() calls into blocks. After items(5, …) and items(3, …), the second
 * block covers global indexes 5 to 7, and its lambdas are called with local indexes 0 to 2.
 */
class MinaBoxScopeImpl : MinaBoxScope {
    internal class Block(
        val start: Int,
        val count: Int,
        val itemProvider: (Int) -> MinaBoxItem,
        val key: ((Int) -> Any)?,
        val contentType: (Int) -> Any?,
        val itemContent: @Composable (Int) -> Unit,
        val rowsImpl: (Rect) -> List<Offset>,
    )

    internal val blocks = ArrayList<Block>()
    internal var itemCount = 0

    override fun items(
        count: Int,
        itemProvider: (index: Int) -> MinaBoxItem,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable (index: Int) -> Unit,
        rowsImpl: (Rect) -> List<Offset>,
    ) {
        // start is the count before this call, so blocks stay sorted by start, which block()
        // relies on.
        blocks.add(Block(itemCount, count, itemProvider, key, contentType, itemContent, rowsImpl))
        itemCount += count
    }

    /**
     * Picks the last block whose start is not past index: with starts 0 and 5, index 6 goes to the
     * second block as local 1. A block of count 0 shares its start with the next block and is
     * passed over, since last keeps the later one. A negative index, or any index before a block
     * exists, throws NoSuchElementException.
     */
    internal fun block(index: Int): Block = blocks.last { index >= it.start }

    internal fun item(index: Int): MinaBoxItem = block(index).let { it.itemProvider(index - it.start) }

    /** The indexes of the items that overlap the window, in content px. */
    internal fun visibleIndexes(window: Rect): List<Int> = buildList {
        blocks.forEach { block ->
            val ranges = block.rowsImpl(window)
            // An Offset from rowsImpl is read as the first and last local index and clamped to the
            // block: Offset(-2f, 10f) on a 6-item block gives 0..5. Without ranges, every item in
            // the block is tested.
            val candidates = if (ranges.isEmpty()) listOf(0 until block.count)
            else ranges.map { it.x.toInt().coerceAtLeast(0)..it.y.toInt().coerceAtMost(block.count - 1) }
            candidates.forEach { range ->
                range.forEach { local ->
                    if (overlaps(block.itemProvider(local), window)) add(block.start + local)
                }
            }
        }
    }
}

/**
 * Adapts the scope to LazyLayout; every call first maps the global index to its block and local
 * index.
 */
private class MinaBoxItemProvider(private val scope: MinaBoxScopeImpl) : LazyLayoutItemProvider {
    override val itemCount: Int get() = scope.itemCount

    @Composable
    override fun Item(index: Int, key: Any) {
        scope.block(index).let { it.itemContent(index - it.start) }
    }

    /**
     * Without a key lambda, the global index itself is the key, so such items change keys when an
     * earlier block grows or shrinks.
     */
    override fun getKey(index: Int): Any =
        scope.block(index).let { block -> block.key?.invoke(index - block.start) } ?: index

    override fun getContentType(index: Int): Any? =
        scope.block(index).let { it.contentType(index - it.start) }
}

/**
 * Positions in a viewport of the given size: padding holds the content paddings as left, top,
 * right and bottom.
 */
internal class MinaBoxPositionProviderImpl(
    private val scope: MinaBoxScopeImpl,
    private val viewport: IntSize,
    private val padding: Rect,
) : MinaBoxPositionProvider {
    /**
     * The content area is the viewport less the left and right paddings.
     */
    val availableWidth get() = viewport.width - padding.left - padding.right
    val availableHeight get() = viewport.height - padding.top - padding.bottom

    /** How far the content scrolls: from 0 to its size past the viewport, per axis. */
    fun maxBounds(): Rect {
        var width = 0f
        var height = 0f
        for (index in 0 until scope.itemCount) {
            val item = scope.item(index)
            // A locked axis is left out of the extent, since those items do not scroll along it.
            if (!item.lockHorizontally) width = max(width, item.x + item.width.resolve(availableWidth))
            if (!item.lockVertically) height = max(height, item.y + item.height.resolve(availableHeight))
        }
        // The bound is the extent minus the visible area, floored at 0. Items reaching x 1500 in
        // 1000px of available width give a right bound of 500; content that fits gives 0.
        return Rect(0f, 0f, max(0f, width - availableWidth), max(0f, height - availableHeight))
    }

    override fun getOffset(
        index: Int,
        alignment: Alignment,
        paddingStart: Float,
        paddingTop: Float,
        paddingEnd: Float,
        paddingBottom: Float,
    ): Offset {
        // An index outside the items gives the origin instead of throwing.
        if (index !in 0 until scope.itemCount) return Offset.Zero
        val item = scope.item(index)
        val width = item.width.resolve(availableWidth)
        val height = item.height.resolve(availableHeight)
        // alignment.align gives the item's top-left inside the padded area, always read left to
        // right. For an item at x 800, 200px wide, in 1000px with Center, aligned.x is 400 and the
        // offset is 400, which is then clamped to the scroll bounds.
        val aligned = alignment.align(
            IntSize(width.roundToInt(), height.roundToInt()),
            IntSize(
                (availableWidth - paddingStart - paddingEnd).roundToInt(),
                (availableHeight - paddingTop - paddingBottom).roundToInt(),
            ),
            LayoutDirection.Ltr,
        )
        // The bounds are rebuilt here on each call, walking all items.
        val bounds = maxBounds()
        return Offset(
            (item.x - aligned.x - paddingStart).coerceIn(bounds.left, bounds.right),
            (item.y - aligned.y - paddingTop).coerceIn(bounds.top, bounds.bottom),
        )
    }
}

/**
 * A lazy two-dimensional layout: content registers items with their place in px, and only those
 * that overlap the viewport at the state's translate are composed and placed.
 */
@Composable
fun MinaBox(
    modifier: Modifier = Modifier,
    state: MinaBoxState = remember { MinaBoxState(0) { Offset.Zero } },
    contentPadding: PaddingValues = PaddingValues(0.dp),
    orientation: MinaBoxScrollDirection = MinaBoxScrollDirection.BOTH,
    content: MinaBoxScope.() -> Unit,
) {
    // The scope is not remembered: content runs again on each composition and rebuilds all blocks.
    val scope = MinaBoxScopeImpl().apply(content)
    val itemProvider = MinaBoxItemProvider(scope)
    val coroutineScope = rememberCoroutineScope()
    // Keyed on state and orientation, so gesture detection restarts when either changes.
    val dragModifier = Modifier.pointerInput(state, orientation) {
        detectDragGestures { change, drag ->
            change.consume()
            // The drag is negated because the translate moves opposite to the finger: dragging
            // 30px left raises x by 30. The axis that orientation excludes gets 0.
            val delta = Offset(
                if (orientation == MinaBoxScrollDirection.VERTICAL) 0f else -drag.x,
                if (orientation == MinaBoxScrollDirection.HORIZONTAL) 0f else -drag.y,
            )
            // Each drag event starts its own coroutine on the composition's scope.
            coroutineScope.launch { state.dragBy(delta) }
        }
    }
    LazyLayout(
        itemProvider = { itemProvider },
        modifier = modifier.clipToBounds().then(dragModifier),
        prefetchState = null,
    ) { constraints ->
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.minHeight
        val padding = Rect(
            contentPadding.calculateLeftPadding(layoutDirection).toPx(),
            contentPadding.calculateTopPadding().toPx(),
            contentPadding.calculateRightPadding(layoutDirection).toPx(),
            contentPadding.calculateBottomPadding().toPx(),
        )
        val viewport = Rect(0f, 0f, width.toFloat(), height.toFloat())
        val positionProvider = MinaBoxPositionProviderImpl(scope, IntSize(width, height), padding)
        // Runs on every measure pass with bounds from the current items, before translate is read
        // below.
        state.updateBounds(positionProvider, positionProvider.maxBounds(), coroutineScope)
        val translate = state.translate
        // Without a translate, the content is shown from its origin.
        val x = translate?.x ?: 0f
        val y = translate?.y ?: 0f
        // The window is in content px and has the size of the padded area. A translate of (200, 0)
        // with 1000 by 600 px available covers x 200 to 1200 and y 0 to 600.
        val window = Rect(x, y, x + positionProvider.availableWidth, y + positionProvider.availableHeight)
        val placed = scope.visibleIndexes(window).map { index ->
            val bounds = translate(scope.item(index), x, y, padding, viewport)
            bounds to measure(
                index,
                Constraints.fixed(
                    bounds.width.roundToInt().coerceAtLeast(0),
                    bounds.height.roundToInt().coerceAtLeast(0),
                ),
            )
        }
        layout(width, height) {
            placed.forEach { (bounds, placeables) ->
                placeables.forEach { it.place(bounds.left.roundToInt(), bounds.top.roundToInt()) }
            }
        }
    }
}
