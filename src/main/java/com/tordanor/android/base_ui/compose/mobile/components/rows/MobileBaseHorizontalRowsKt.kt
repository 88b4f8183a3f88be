package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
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
    val secondaryAccent: Color = appColors.accent.tertiary.startColor

    // Created once per composition and shared by the launched effect and the row items, so both
    // see the same map for the life of this row.
    val itemsToUpdate = remember { MutableScatterMap<Any, Any>() }
    val uiUpdater = LocalUiUpdater.current

    // Keyed on Unit, so this runs once when the row enters composition; later changes to items or
    // entity do not restart it.
    LaunchedEffect(Unit) {
        mobileBaseHorizontalRowEffect(
            items = items,
            entity = entity,
            uiUpdater = uiUpdater,
            itemsToUpdate = itemsToUpdate
        )
    }

    val startAndEndPadding = PaddingValues(horizontal = appDimens.value16dp)
    val spacing8Dp = Arrangement.spacedBy(appDimens.value8dp)
    // Keeps the same LazyRow content lambda across recompositions until one of these inputs
    // changes.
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

    LazyRow(
        modifier = modifier,
        state = state,
        horizontalArrangement = spacing8Dp,
        contentPadding = startAndEndPadding,
        content = rowItems
    )
}

@Composable
fun MobileBaseHorizontalRowWithHeader(
    items: ListDto,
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
        mobileBaseHorizontalRowHeaderContent(
            contentModifier,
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
        )
    }
}

@Composable
fun MobileBaseHorizontalRowWithHeaderContent(
    click: (Any?, Any?) -> Unit,
    state: LazyListState,
    headerHeight: Dp,
    rowWidth: Dp,
    contentItem: @Composable (item: Any?, modifier: Modifier) -> Unit,
    items: ListDto,
    spacing: Float,
    loadPageIfNeed: (view: Any?) -> Unit,
    entity: BaseNameEntity?,
    isVisible: Boolean,
    hasHeader: Boolean,
    wrapHeight: Boolean,
    headerPadding: Dp = appDimens.value16dp,
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(appDimens.value8dp)
) {
    val itemsToUpdate = remember { MutableScatterMap<Any, Any>() }
    val uiUpdater = LocalUiUpdater.current

    // Keyed on Unit, so it starts once with the first items and entity.
    LaunchedEffect(Unit) {
        mobileBaseHorizontalRowWithHeaderContentEffect(items, entity, uiUpdater, itemsToUpdate)
    }

    // With wrapHeight the row may grow taller than headerHeight but never shorter; without it the
    // height is fixed.
    val height = if (wrapHeight) {
        Modifier.requiredHeightIn(min = headerHeight)
    } else Modifier.height(headerHeight)

    val startAndEndPadding = PaddingValues(horizontal = headerPadding)

    LazyRow(
        modifier = height
            .width(rowWidth)
            .semantics(false) { },
        state = state,
        horizontalArrangement = horizontal,
        contentPadding = startAndEndPadding,
        content = remember(items, entity, contentItem, itemsToUpdate, spacing, isVisible, click, hasHeader, loadPageIfNeed) {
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

@Composable
fun RowBgComponent(
    modifier: Modifier,
    style: Style?,
    content: @Composable (Modifier) -> Unit
) {
    val bgType = style?.background?.type
    // Content is padded vertically only when a custom background is set
    val contentSpacing = if (bgType == null || bgType is BackgroundType.Unset) 0.dp else appDimens.value40dp

    // The background layers use matchParentSize, so they take the size set by the content and
    // never change this Box's size.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        when (bgType) {
            // An unparsable color string gives a transparent fill.
            BackgroundType.Color -> {
                Box(modifier = Modifier
                    .matchParentSize()
                    .background(getColorFromString(style?.background?.color) ?: Color.Transparent))
            }

            BackgroundType.GRADIENT -> {
                val body = style?.background?.let { styleBody ->
                    val colors = ArrayList<Color>()
                    val stops = ArrayList<Float>()
                    styleBody.configuration?.colors?.forEach { colorStop ->
                        val color = getColorFromString(colorStop.color) ?: Color.Transparent
                        // Transparent or unparsable colors are dropped along with their stop,
                        // which keeps colors and stops the same length.
                        if (color != Color.Transparent) {
                            // A missing percentage counts as 100. Example: 25 gives a stop of
                            // 0.25, while 150 or -10 falls outside 0..1 and becomes 1.
                            var value = (colorStop.percentage?.toFloat() ?: 100f) / 100f
                            if (value !in 0.0f..1.0f) value = 1f
                            colors.add(color)
                            stops.add(value)
                        }
                    }
                    return@let Pair(colors, stops)
                }
                val dynamicBackgroundModifier = Modifier.run {
                    // A gradient needs at least two colors; with fewer, the box is left unpainted.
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
                // Gives the image content the size constraints of the row's area.
                BoxWithConstraints(modifier = Modifier.matchParentSize()) {
                    imageBackgroundContent(style)
                }
            }

            else -> {}
        }

        // Uses the same test as contentSpacing, so the overlay appears exactly when the content
        // gets vertical padding.
        if (bgType != null && bgType !is BackgroundType.Unset) {
            // The same banner2 gradient is drawn at 360 and 180 degrees, once at 0.4 alpha and
            // once at 0.2.
            val brushTop = AngleLinearGradient(appColors.gradients.banner2.colors, appColors.gradients.banner2.stops, 360f)
            val brushBottom = AngleLinearGradient(appColors.gradients.banner2.colors, appColors.gradients.banner2.stops, 180f)

            // The draw lambda is rebuilt only when one of the brushes changes.
            val gradientDrawer: DrawScope.() -> Unit = remember(brushTop, brushBottom) {
                {
                    drawRect(brush = brushTop, alpha = 0.4f)
                    drawRect(brush = brushBottom, alpha = 0.2f)
                }
            }
            // Comes after the background, so the overlay is drawn on top of it and below the
            // content.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier
                .matchParentSize()
                .drawBehind(gradientDrawer))
        }
        // Content is the last child, so it is drawn above both the background and the overlay.
        content(Modifier.padding(vertical = contentSpacing))
    }
}
