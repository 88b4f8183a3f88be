/*
 * Shows a row of content types above a lazy grid of channel or bundle cards.
 * MobileTvMainGridScreen sizes the cards from the screen width and builds page parameters from the
 * ui state. It shows a spinner while the whole page is loading, and otherwise the row and the
 * grid. MobileTvMainScreenGridContentList derives the column count from the card width and draws
 * each item as a clickable card. It keeps a map from item id to an int state, which
 * handleEventForAnyList receives after the first frame. Each grid cell asks the content to load
 * more pages by its index as it composes.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileTypesRow
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.tv_ui.presentation.TvMainUiState

import kotlinx.coroutines.android.awaitFrame

import kotlin.reflect.KFunction1

@Composable
fun MobileTvMainGridScreen(
    uiState: TvMainUiState.ContentGridType,
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    isEpgPage: Boolean
) {
    isPortrait()

    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Card width is the screen width in dp times the fraction returned for TvBaseCategoryType, and
    // the height is derived from that width's raw dp value; for example, a 400 dp screen with a
    // fraction of 0.3 gives 120 dp wide cards.
    val cardWidth = screenWidth.dp * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvBaseCategoryType)
    val cardSize =
        DpSize(
            width = cardWidth,
            height = getMobileCardHeightByCardWidth(SourceDataType.TvBaseCategoryType, cardWidth.value).dp
        )
    // Bundle grids use this fixed small horizontal size instead of the computed one; the choice is
    // made below through isBundles.
    val cardSizeBundle = getSmallHorizontalCardSize()

    val mediaController = LocalMediaController.current
    // The first value is built with isLoaded false, and remember keeps whatever mediaController,
    // onActionFunc and navigation items were current at that time.
    val pageParams = remember { mutableStateOf(formPageParamsState(uiState, mediaController, onActionFunc, currentNavigationItems, false)) }
    // Keyed on uiState only, so each new state rebuilds the parameters while carrying the previous
    // isLoaded forward instead of resetting it; a change to the other arguments alone does not
    // rerun this.
    LaunchedEffect(uiState) {
        pageParams.value = formPageParamsState(uiState, mediaController, onActionFunc, currentNavigationItems, pageParams.value.isLoaded)
    }

    // While the whole page is loading, only the spinner is drawn, with no types row and no grid.
    if (pageParams.value.isGlobalLoading) {
        MobileCircularProgress()
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The EPG page leaves a larger gap above the types row (64 dp against 10 dp).
            val typeRowTopPadding = if (isEpgPage) getAppDimens().value64dp else getAppDimens().value10dp
            Spacer(modifier = Modifier.height(typeRowTopPadding))
            // A type tapped in the row asks for the main screen of that type.
            MobileTypesRow(uiState.types, pageParams.value.id) { type ->
                onActionFunc.invoke(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.MainScreen(null, null, type), null, currentNavigationItems, false))
            }
            Spacer(modifier = Modifier.height(getAppDimens().value16dp))
            // weight(1f) gives the grid whatever height the Column has left below the row and
            // spacers. keyType is the item class's name string, which the grid hands to
            // handleEventForAnyList.
            MobileTvMainScreenGridContentList(
                modifier = Modifier.weight(1f),
                content = pageParams.value.gridContent,
                cardSize = if (pageParams.value.isBundles) cardSizeBundle else cardSize,
                keyType = if (pageParams.value.isBundles) BundleItem::class.java.toString() else ChannelItem::class.java.toString(),
            )
        }
    }
}

@Composable
fun MobileTvMainScreenGridContentList(
    modifier: Modifier,
    content: TvGridContent,
    cardSize: DpSize,
    keyType: String
) {
    // Only Content draws a grid. Empty shows the no-content view, Loading shows a spinner, and any
    // other subtype draws nothing.
    if (content is TvGridContent.Content) {
        val screenWidth = LocalConfiguration.current.screenWidthDp
        // The column count is how many whole card widths fit across the screen, with padding and
        // spacing ignored; for example, 400 dp / 120 dp = 3.33, which truncates to 3 columns.
        val rows = (screenWidth.dp / cardSize.width).toInt()

        // Remembered for the life of this grid, the store maps each composed item's id to its
        // position state; cells add their entry on first composition and remove it on dispose.
        val framePositionsStore: MutableScatterMap<Int, MutableIntState> = (remember { MutableScatterMap() })
        val uiUpdater = LocalUiUpdater.current
        // Runs once when the grid enters composition. Awaiting a frame first lets the initially
        // visible cells register in the store before it is handed over with the key type.
        LaunchedEffect(key1 = Unit) {
            awaitFrame()
            handleEventForAnyList(uiUpdater, framePositionsStore, keyType, null)
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(rows),
            modifier = modifier.semantics { isTraversalGroup = true },
            state = content.gridState,
            contentPadding = PaddingValues(
                start = getAppDimens().value16dp,
                end = getAppDimens().value16dp,
                bottom = getAppDimens().value60dp
            ),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)
        ) {
            // data may hold nulls; a null slot still takes a grid cell but draws no card.
            items(content.data.size) {
                val i = it
                val item = content.data[i]
                // Position state is registered in the store only for items with a real id
                val position = remember {
                    if (item != null && item.id != -1) {
                        mutableIntStateOf(0).also { frameState ->
                            framePositionsStore[item.id] = frameState
                        }
                    } else {
                        null
                    }
                }
                // The key joins the id and the state's current value, so writing a new value into
                // the state changes the key and recreates the block below; for example, id 42 with
                // value 0 gives "420", and a null item gives "nullnull".
                val itemKey = "${item?.id}${position?.intValue}"

                // On leaving composition the cell removes its id from the store, so the store
                // tracks only items still composed.
                DisposableEffect(Unit) {
                    onDispose {
                        if (item != null) {
                            framePositionsStore.remove(item.id)
                        }
                    }
                }

                key(itemKey) {
                    // Runs for every index as its cell composes, and again whenever the key
                    // changes; the content decides whether a page fetch is due.
                    content.loadPageIfNeed.invoke(i)

                    when (item) {
                        is ChannelItem -> {
                            // The click lambda is remembered inside the key block, so it holds
                            // this cell's item and passes it to channelClick.
                            Card(
                                modifier = Modifier
                                    .height(cardSize.height)
                                    .width(cardSize.width)
                                    .semantics { contentDescription = item.name ?: "" },
                                onClick = remember {
                                    { content.channelClick(item) }
                                },
                                shape = RoundedCornerShape(getAppDimens().value8dp),
                                colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
                                elevation = CardDefaults.cardElevation(defaultElevation = getAppDimens().value5dp),
                                content = {
                                    MobileChannelCard(item)
                                }
                            )

                        }

                        is BundleItem -> {
                            // Same layout as the channel card but with the Card's default shape;
                            // the bundle card also receives its grid index.
                            Card(
                                modifier = Modifier
                                    .height(cardSize.height)
                                    .width(cardSize.width)
                                    .semantics { contentDescription = item.name ?: "" },
                                onClick = remember {
                                    { content.bundleClick(item) }
                                },
                                colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
                                elevation = CardDefaults.cardElevation(defaultElevation = getAppDimens().value5dp),
                                content = {
                                    MobileBundleCard(item, i)
                                }
                            )

                        }
                    }
                }
            }
        }
    } else if (content is TvGridContent.Empty) {
        // Empty state: the default no-content view with shiftActiveOnly set.
        MobileNoContentDefault(false, shiftActiveOnly = true)
    } else if (content is TvGridContent.Loading) {
        // Loading state for the grid alone; the types row above stays visible.
        MobileCircularProgress()
    }
}
