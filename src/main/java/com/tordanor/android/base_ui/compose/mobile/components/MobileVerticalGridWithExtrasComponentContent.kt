/*
 * Renders a lazy grid of content entities in as many fixed columns as fit the screen, and maps a
 * movie or TV show to the fields of a VOD preview card. When no bundle is given, the grid asks for
 * more pages as the user nears the end. When a bundle is given, one stub entry is replaced by a
 * bundle banner or a spacer, and that stub is reported once to the ambient UiUpdater. The preview
 * function reads title, label, price and format values by entity type and forwards them to
 * MobileVodPreviewContent. The JvmName and JvmMultifileClass annotations compile these top-level
 * functions into the MobileButtonsKt facade class, which other files with the same name share.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.formSeasonEpisodeCountStringWithoutPrefixDivider
import kotlinx.collections.immutable.PersistentList

/**
 * With bundleExtraDataItem null this is a paging grid that renders every item through contentItem.
 * Otherwise paging stops, and the item whose id equals stubItem.id becomes a spacer or the bundle
 * banner. For example, a 360dp wide screen with a 110dp cell gives 3.27, which truncates to 3
 * columns.
 */
@Composable
fun MobileVerticalGridWithExtrasComponentContent(
    items: PersistentList<BaseIdEntity>,
    state: LazyGridState,
    loadPageIfNeed: (Int) -> Unit,
    stubItem: BaseIdEntity,
    cell: Dp,
    contentItem: @Composable (BaseIdEntity) -> Unit,
    click: (BaseIdEntity) -> Unit,
    cellHeight: Dp,
    bundleExtraDataItem: BundleItem?,
    bundleClick: (BundleItem) -> Unit,
    modifier: Modifier,
    isCountItemVisible: Boolean,
    showTitle: Boolean,
    verticalGap: Dp?,
) {
    // Number of columns that fit the screen width for the given cell width.
    val columns = (LocalConfiguration.current.screenWidthDp / cell.value).toInt()

    val density = LocalDensity.current
    // Pixel sizes for the banner's fade rectangle: at density 2 they are 32 and 128 px.
    val commonPaddingPx = with(density) { 16.dp.roundToPx() }
    val bottomPaddingPx = with(density) { 64.dp.roundToPx() }

    val bottomFadeColor = appColors.surface.dark
    // Remembered without keys, so the gradient keeps the surface color that was read on the first
    // composition.
    val bottomGradient: Brush = remember {
        Brush.verticalGradient(
            0f to bottomFadeColor.copy(alpha = 0f),
            1f to bottomFadeColor,
        )
    }
    // Holds ids already reported to the updater. It is remembered, so it survives recomposition
    // but starts empty each time the composable enters composition.
    val itemFocusedCheckMap = remember { MutableScatterMap<Any, Boolean>() }
    val localUpdater: UiUpdater? = LocalUiUpdater.current

    // Runs once when first composed. It reports the stub entity only when a bundle exists and its
    // id is not yet marked; the updater call is skipped when no UiUpdater is provided.
    LaunchedEffect(Unit) {
        if (bundleExtraDataItem == null) return@LaunchedEffect
        if (itemFocusedCheckMap[stubItem.id] == true) return@LaunchedEffect
        itemFocusedCheckMap[stubItem.id] = true
        localUpdater?.uiUpdated(stubItem)
    }

    val dimens = appDimens

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxWidth()
            .fillMaxHeight()
            .then(modifier)
            .semantics(mergeDescendants = false) {},
        state = state,
        contentPadding = PaddingValues(
            start = dimens.value16dp,
            end = dimens.value16dp,
            bottom = dimens.value60dp,
        ),
        verticalArrangement = Arrangement.spacedBy(verticalGap ?: dimens.value8dp),
        horizontalArrangement = Arrangement.spacedBy(dimens.value8dp),
    ) {
        // Keys join id, position, hash and class name, so equal ids at different positions stay
        // distinct. Because the index is in the key, inserting an item changes the keys of every
        // later item. The content type is the index too, so no two positions share a type.
        itemsIndexed(
            items = items,
            key = { index, item -> "${item.id} $index ${item.hashCode()} ${item::class.simpleName}" },
            contentType = { index, _ -> index },
        ) { index, item ->
            if (bundleExtraDataItem == null && index >= items.lastIndex - columns * 2) {
                // Fires for each composed item in the last columns*2+1 positions. With 20 items
                // and 3 columns, lastIndex is 19 and indexes 13 to 19 call it, so it can be called
                // for several indexes in a row.
                loadPageIfNeed(index)
            }

            // Every item renders normally unless a bundle is present and the item's id matches the
            // stub's.
            if (bundleExtraDataItem == null || item.id != stubItem.id) {
                Box(modifier = Modifier.clickable { click(item) }) {
                    contentItem(item)
                }
            } else if (isCountItemVisible) {
                // While the count row is visible, the stub slot shows only a 16dp spacer instead
                // of the banner.
                Spacer(
                    modifier = Modifier
                        .height(dimens.value16dp)
                        .fillMaxWidth(0.95f),
                )
            } else {
                // Bundle banner in place of the stub item, faded into the background at its bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(cellHeight)
                        .clickable { bundleClick(bundleExtraDataItem) }
                        .drawBehind {
                            // The rectangle spans the cell width plus commonPaddingPx on each
                            // side, reaching into the grid's start and end padding, and covers the
                            // bottom bottomPaddingPx. For a 300px wide, 400px tall cell at density
                            // 2, it is drawn from (-32, 272) with size 364 by 128.
                            val height = size.height
                            drawRect(
                                brush = bottomGradient,
                                topLeft = Offset(x = commonPaddingPx * -1f, y = height - bottomPaddingPx),
                                size = Size(size.width + commonPaddingPx * 2f, bottomPaddingPx.toFloat()),
                            )
                        },
                )
            }
        }
    }
}

/**
 * Turns a Movie or TvShow into display values for MobileVodPreviewContent. Any other
 * BaseNameEntity gets an empty label and description and is treated as free and not blocked.
 */
@Composable
fun MobileVodPreview(
    modifier: Modifier,
    baseNameEntity: BaseNameEntity,
    isSelected: Boolean,
    isCompact: Boolean = false,
    showBadge: Boolean = false,
    columns: Int = if (isTablet()) 3 else 4,
    onClick: (Int) -> Unit = {},
) {
    // A null name becomes an empty title.
    val title: String = baseNameEntity.name ?: ""
    var description = ""
    val isFree: Boolean
    val isAvailableByAcl: Boolean
    val purchaseInfo: PurchaseInfo?
    val resolution: String?
    val dolbyAtmos: Boolean
    val label: String
    val isVertical: Boolean
    // Each branch must assign every val declared above before it is read. Only description starts
    // with a default, which the else branch keeps.
    when (baseNameEntity) {
        is Movie -> {
            description = baseNameEntity.description ?: ""
            label = formLabelStringForMovie(baseNameEntity, false)
            isFree = baseNameEntity.free
            // Despite its name, this holds the blocked flag and is later passed as isDisabled, so
            // a blocked movie renders disabled.
            isAvailableByAcl = baseNameEntity.isBlockedByAcl
            purchaseInfo = baseNameEntity.purchaseInfo
            resolution = baseNameEntity.resolution
            dolbyAtmos = baseNameEntity.dolbyAtmosAvailable
            isVertical = false
        }

        is TvShow -> {
            description = baseNameEntity.description ?: ""
            // Formats the label from a string resource with the year, the age ratings (empty when
            // null) and the season and episode count text. It reads LocalResources and
            // LocalContext, so it only works inside composition.
            label = LocalResources.current.getString(
                R.string.stb_tv_show_age_rating_release_year_counts_no_dots,
                baseNameEntity.year.toString(),
                baseNameEntity.ageRatings.orEmpty(),
                baseNameEntity.formSeasonEpisodeCountStringWithoutPrefixDivider(LocalContext.current),
            )
            isFree = baseNameEntity.free
            isAvailableByAcl = baseNameEntity.isBlockedByAcl
            purchaseInfo = baseNameEntity.purchaseInfo
            resolution = baseNameEntity.resolution
            isVertical = baseNameEntity.isVertical
            dolbyAtmos = baseNameEntity.dolbyAtmosAvailable
        }

        else -> {
            label = ""
            isFree = true
            isAvailableByAcl = false
            purchaseInfo = null
            resolution = null
            dolbyAtmos = false
            isVertical = false
        }
    }

    // isPurchased is always false here, and titleMaxLines receives columns, which defaults to 3 on
    // tablets and 4 otherwise. The click lambda is remembered per onClick and always passes 0.
    MobileVodPreviewContent(
        modifier = modifier,
        hideDetails = isCompact,
        hasShortsLabel = showBadge,
        isSelected = isSelected,
        // A null info is free content; MobilePaymentState draws its badge from info.
        showPayment = isFree || purchaseInfo != null,
        isPurchased = false,
        info = purchaseInfo,
        isDisabled = isAvailableByAcl,
        titleMaxLines = columns,
        click = remember(onClick) { { onClick(0) } },
        labelString = label,
        description = description,
        name = title,
        iconResolution = resolution,
        hasDolby = dolbyAtmos,
    )
}
