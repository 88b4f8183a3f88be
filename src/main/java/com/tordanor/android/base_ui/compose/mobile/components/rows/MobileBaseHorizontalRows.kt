/*
 * Builds horizontally scrolling rows of cards in Compose, either bare or inside a styled
 * background. Each row turns its list into a LazyRow whose item lambda is rebuilt only when one of
 * its remember keys changes. Each composed item registers a MutableIntState counter in a per-row
 * map keyed by item id. The key around that item's content includes the counter, so a change to
 * the counter recreates the content. The same map is handed, with the LocalUiUpdater value, to a
 * handler started once when the row enters composition; RowBgComponent paints a colour, gradient
 * or image behind the content, adds a translucent overlay, and pads the content by 40dp vertically
 * whenever a background type is set.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getColorFromString
import kotlinx.collections.immutable.PersistentList

/**
 * Plain row. spacing is used as each card's width in dp, not as a gap: the gap between cards is
 * fixed at 8dp and the content is inset 16dp at both ends. selectedIndex is compared with each
 * item's id, not its position, to pick the bordered card.
 */
@Composable
fun MobileBaseHorizontalRow(
    modifier: Modifier,
    click: (Any?) -> Unit,
    state: LazyListState,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    items: PersistentList<Any?>,
    spacing: Float,
    loadPageIfNeed: (Any?) -> Unit,
    entity: BaseNameEntity?,
    selectedIndex: Int?
) {
    // Read here so it can be a remember key below; when the theme gives a different accent, the
    // item lambda is rebuilt.
    val secondaryAccent: Color = appColors.accent.tertiary.startColor

    // Survives recomposition. It maps item id to that item's update counter, and
    // rememberItemUpdateKey fills and empties it as items enter and leave composition.
    val itemsToUpdate = remember { MutableScatterMap<Int, MutableIntState>() }
    val uiUpdater = LocalUiUpdater.current

    // Keyed on Unit, so it runs once when the row enters composition and is not restarted when
    // items or entity change later; it works with the values from that first composition.
    LaunchedEffect(Unit) {
        // The cast is unchecked, so the list is passed as is; an entry that is neither null nor a
        // BaseNameEntity only fails when it is read as one.
        @Suppress("UNCHECKED_CAST")
        handleFirstItemEvent(
            items = items as PersistentList<BaseNameEntity?>,
            stub = entity,
            updater = uiUpdater,
            updatersMap = itemsToUpdate
        )
    }

    val startAndEndPadding = PaddingValues(horizontal = appDimens.value16dp)
    val spacing8Dp = Arrangement.spacedBy(appDimens.value8dp)
    // Every input the item lambda captures is a key. A caller that passes new click,
    // loadPageIfNeed or contentItem lambda instances on each recomposition therefore gets a new
    // content lambda each time.
    val rowItems = remember(
        items,
        entity,
        loadPageIfNeed,
        itemsToUpdate,
        spacing,
        click,
        selectedIndex,
        secondaryAccent,
        contentItem
    ) {
        mobileBaseHorizontalRowItems(
            click = click,
            items = items,
            entity = entity,
            loadPageIfNeed = loadPageIfNeed,
            itemsToUpdate = itemsToUpdate,
            startAndEndSpacing = spacing,
            selectedIndex = selectedIndex,
            secondaryAccent = secondaryAccent,
            contentItem = contentItem
        )
    }

    // The caller's modifier alone sets the row's size; this function adds none.
    LazyRow(
        modifier = modifier,
        state = state,
        horizontalArrangement = spacing8Dp,
        contentPadding = startAndEndPadding,
        content = rowItems
    )
}

/**
 * Row with a header inside RowBgComponent. The modifier passed on is the one RowBgComponent
 * builds, with 40dp vertical padding when a background is set. The composable that
 * MobileBaseHorizontalRowHeaderColumn returns is invoked with that modifier straight away.
 */
@Composable
fun MobileBaseHorizontalRowWithHeader(
    items: ListDto<*>,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    name: String,
    click: (Any?, Any?) -> Unit,
    rowWidth: Dp,
    state: LazyListState,
    headerHeight: Dp,
    onTap: (() -> Unit)?,
    spacing: Float,
    modifier: Modifier = Modifier,
    loadPageIfNeed: (Any?) -> Unit = {},
    entity: BaseNameEntity? = null,
    isVisible: Boolean = false,
    style: Style? = null,
    description: String = "",
    hasHeader: Boolean = false,
    wrapHeight: Boolean = false,
) {

    RowBgComponent(modifier = modifier, style = style) { contentModifier ->
        MobileBaseHorizontalRowHeaderColumn(
            name,
            description,
            click,
            state,
            rowWidth,
            headerHeight,
            contentItem,
            items,
            spacing,
            loadPageIfNeed,
            entity,
            isVisible,
            hasHeader,
            wrapHeight,
            onTap
        ).invoke(contentModifier)
    }
}

@Composable
fun MobileBaseHorizontalRowWithHeaderContent(
    click: (Any?, Any?) -> Unit,
    state: LazyListState,
    headerHeight: Dp,
    rowWidth: Dp,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    items: ListDto<*>,
    spacing: Float,
    loadPageIfNeed: (view: Any?) -> Unit,
    entity: BaseNameEntity?,
    isVisible: Boolean,
    hasHeader: Boolean,
    wrapHeight: Boolean,
    headerPadding: Dp = appDimens.value16dp,
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(appDimens.value8dp)
) {
    val itemsToUpdate = remember { MutableScatterMap<Int, MutableIntState>() }
    val uiUpdater = LocalUiUpdater.current

    // Same run-once rule as the plain row. This handler receives the ListDto itself, not a cast
    // list.
    LaunchedEffect(Unit) {
        handleFirstHeadedItemEvent(items, entity, uiUpdater, itemsToUpdate)
    }

    // With wrapHeight, headerHeight is only a minimum and the row may be taller. Otherwise the row
    // is exactly headerHeight high.
    val height = if (wrapHeight) {
        Modifier.requiredHeightIn(min = headerHeight)
    } else Modifier.height(headerHeight)

    val startAndEndPadding = PaddingValues(horizontal = headerPadding)

    // semantics(false) with an empty block adds a node that does not merge its children, so the
    // cards stay separate for accessibility. Each card merges its own descendants only when
    // hasHeader is true.
    LazyRow(
        modifier = height
            .width(rowWidth)
            .semantics(false) { },
        state = state,
        horizontalArrangement = horizontal,
        contentPadding = startAndEndPadding,
        content = remember(items, entity, contentItem, itemsToUpdate, spacing, isVisible, click, hasHeader, loadPageIfNeed) {
            // headerPadding and horizontal are used outside this lambda, so they are not keys. Any
            // captured input that changes rebuilds the lambda.
            mobileBaseHorizontalRowWithHeaderItems(
                dto = items,
                entity = entity,
                itemsToUpdate = itemsToUpdate,
                startAndEndSpacing = spacing,
                isVisible = isVisible,
                click = click,
                hasHeader = hasHeader,
                contentItem = contentItem,
                loadPageIfNeed = loadPageIfNeed
            )
        }
    )
}

/**
 * Children draw in order: background, then overlay, then content, so the content is always on top.
 * The background layers use matchParentSize, so they take the size the content gives the outer Box
 * and never enlarge it.
 */
@Composable
fun RowBgComponent(
    modifier: Modifier,
    style: Style?,
    content: @Composable (Modifier) -> Unit
) {
    val bgType = style?.background?.type
    // Content is padded vertically only when a custom background is set
    val contentSpacing = if (bgType == null || bgType is BackgroundType.Unset) 0.dp else appDimens.value40dp

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        when (bgType) {
            // A colour string that yields null becomes transparent, so the box is still placed but
            // shows nothing.
            BackgroundType.Color -> {
                Box(modifier = Modifier
                    .matchParentSize()
                    .background(style?.background?.color.getColorFromString() ?: Color.Transparent))
            }

            BackgroundType.GRADIENT -> {
                val body = style?.background?.let { styleBody ->
                    val colors = ArrayList<Color>()
                    val stops = ArrayList<Float>()
                    // A stop whose colour yields null or transparent is dropped together with its
                    // percentage, so colours and stops keep the same length.
                    styleBody.configuration?.colors?.forEach { colorStop ->
                        val color = colorStop.color.getColorFromString() ?: Color.Transparent
                        if (color != Color.Transparent) {
                            // Converts a percentage to a fraction: 50 gives 0.5, and a missing
                            // percentage gives 1. Values such as 150 or -10 fall outside 0..1 and
                            // also become 1.
                            var value = (colorStop.percentage?.toFloat() ?: 100f) / 100f
                            if (value !in 0.0f..1.0f) value = 1f
                            colors.add(color)
                            stops.add(value)
                        }
                    }
                    return@let Pair(colors, stops)
                }
                val dynamicBackgroundModifier = Modifier.run {
                    // A gradient needs at least two kept colours; with fewer, no background is
                    // painted. The angle is 0 when the style gives none.
                    if ((body?.first?.size ?: 0) >= 2) {
                        val angle = style?.background?.configuration?.angle?.toFloat() ?: 0f
                        background(
                            brush = AngleLinearGradient(
                                colors = body?.first!!,
                                stops = body.second,
                                angle = angle
                            )
                        )
                    } else {
                        Modifier
                    }
                }

                Box(modifier = Modifier.matchParentSize().then(dynamicBackgroundModifier))
            }

            BackgroundType.Image -> {
                // BoxWithConstraints hands the image the exact size of the area behind the
                // content.
                BoxWithConstraints(modifier = Modifier.matchParentSize()) {
                    imageBackgroundContent(style)
                }
            }

            else -> {}
        }

        // The overlay is added for every set type, including types that match no branch above and
        // so have no background of their own. Two banner2 gradients are drawn, at angles 360 and
        // 180, with alpha 0.4 and 0.2.
        if (bgType != null && bgType !is BackgroundType.Unset) {
            val brushTop = AngleLinearGradient(appColors.gradients.banner2.colors.filterNotNull(), appColors.gradients.banner2.stops.filterNotNull(), 360f)
            val brushBottom = AngleLinearGradient(appColors.gradients.banner2.colors.filterNotNull(), appColors.gradients.banner2.stops.filterNotNull(), 180f)

            // The drawing lambda is kept only while both brushes compare equal to those of the
            // previous composition.
            val gradientDrawer: DrawScope.() -> Unit = remember(brushTop, brushBottom) {
                {
                    drawRect(brush = brushTop, alpha = 0.4f)
                    drawRect(brush = brushBottom, alpha = 0.2f)
                }
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier
                .matchParentSize()
                .drawBehind(gradientDrawer))
        }
        // The content gets only the padding modifier, because the caller's modifier went to the
        // outer Box.
        content(Modifier.padding(vertical = contentSpacing))
    }
}

/**
 * One item per entry of items, each a card spacing dp wide. A null entry shows entity instead.
 * The selected item gets a border, and each shown item keeps an update counter in itemsToUpdate
 * while it is composed; its content is redrawn when that counter moves.
 */
private fun mobileBaseHorizontalRowItems(
    click: (Any?) -> Unit,
    items: PersistentList<Any?>,
    entity: BaseNameEntity?,
    loadPageIfNeed: (Any?) -> Unit,
    itemsToUpdate: MutableScatterMap<Int, MutableIntState>,
    startAndEndSpacing: Float,
    selectedIndex: Int?,
    secondaryAccent: Color,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
): LazyListScope.() -> Unit = {
    items(items.size) { index ->
        val item = items[index] as BaseNameEntity? ?: entity
        // Entries must be BaseNameEntity or null, or the cast above throws ClassCastException.
        // loadPageIfNeed runs on every composition of the item and gets the index, not the item.
        loadPageIfNeed(index)
        val updateKey = rememberItemUpdateKey(item, itemsToUpdate)
        // Key example: id 7 with counter 2 gives "72", and a null item gives "nullnull". When the
        // counter changes the key changes, so the Card and everything remembered inside it are
        // created anew.
        key("" + item?.id + updateKey?.intValue) {
            // The click passes the item, which may be the entity fallback. The 1.5dp accent border
            // appears where selectedIndex equals the item's id.
            Card(
                onClick = { click(item) },
                modifier = Modifier.fillMaxHeight().width(startAndEndSpacing.dp),
                shape = RoundedCornerShape(appDimens.value8dp),
                colors = CardDefaults.cardColors(containerColor = appColors.surface.dark2),
                border = if (selectedIndex == item?.id) BorderStroke(1.5.dp, secondaryAccent) else null,
            ) {
                // contentItem gets a bare Modifier; its size comes from the Card, which fills the
                // row's height.
                contentItem(item, Modifier)
            }
        }
    }
}

/**
 * The items of a row with a header: as mobileBaseHorizontalRowItems, without the selection border;
 * the click gets the item and its index. With isVisible the cards have no background of their own.
 */
private fun mobileBaseHorizontalRowWithHeaderItems(
    dto: ListDto<*>,
    entity: BaseNameEntity?,
    itemsToUpdate: MutableScatterMap<Int, MutableIntState>,
    startAndEndSpacing: Float,
    isVisible: Boolean,
    click: (Any?, Any?) -> Unit,
    hasHeader: Boolean,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    loadPageIfNeed: (view: Any?) -> Unit,
): LazyListScope.() -> Unit = {
    items(dto.data.size) { index ->
        val item = dto.data[index] as BaseNameEntity? ?: entity
        // As in the plain row, this runs on each composition of the item and passes the index.
        loadPageIfNeed(index)
        val updateKey = rememberItemUpdateKey(item, itemsToUpdate)
        // The Card sits outside the key, so a counter change recreates only its content and the
        // Card itself stays. The click gets the index as its second argument.
        Card(
            onClick = { click(item, index) },
            modifier = Modifier.fillMaxHeight().width(startAndEndSpacing.dp).semantics(mergeDescendants = hasHeader) {},
            shape = if (isVisible) RectangleShape else RoundedCornerShape(appDimens.value8dp),
            colors = CardDefaults.cardColors(containerColor = if (isVisible) Color.Transparent else appColors.surface.dark2),
        ) {
            key("" + item?.id + updateKey?.intValue) {
                // A null item with no entity fallback leaves the card empty.
                if (item != null) contentItem(item, Modifier)
            }
        }
    }
}

// Update counter of a shown item, in the row's map while the item is composed; none for the -1
// placeholder.
@Composable
private fun rememberItemUpdateKey(item: BaseNameEntity?, itemsToUpdate: MutableScatterMap<Int, MutableIntState>): MutableIntState? {
    // Keyed on id, so a new id gets a fresh counter starting at 0. A null item or id -1 gets none,
    // is never registered, and its content key never changes.
    val updateKey = remember(item?.id) { if (item != null && item.id != -1) mutableIntStateOf(0) else null }
    // Keyed on the item, so when a different item lands in this slot the old id is removed and the
    // new one added. Items with the same id share one map entry: the last registered wins, and
    // disposing either one removes it.
    DisposableEffect(itemsToUpdate, item) {
        if (item != null && updateKey != null) itemsToUpdate[item.id] = updateKey
        onDispose { if (item != null) itemsToUpdate.remove(item.id) }
    }
    return updateKey
}

// The style's background image, cropped to the row's area.
@Composable
private fun BoxWithConstraintsScope.imageBackgroundContent(style: Style?) {
    // A null contentDescription means accessibility services do not announce the image. Crop fills
    // the whole area and clips whatever overflows.
    AsyncImage(
        model = style?.background?.imageUrl,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.size(maxWidth, maxHeight),
    )
}
