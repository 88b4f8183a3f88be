/*
 * Renders the mobile movies main screen as a vertical stack of horizontal rows, fed by the paging
 * data provider in the content state, and turns every card or see-all tap into an Action for the
 * caller. A tap starts at a row's item click or header see-all and passes through rowItemCallBack,
 * which picks an Action by the clicked entity's runtime class. It then reaches clickCallBack,
 * which either runs the action at once or first opens the locked dialog. columnCallback builds
 * each row's header, card size, card content and see-all handling from the row type's content
 * type. The screen's parent type id and a chosen id are handed to the row wrapper as its vertical
 * and horizontal positions.
 */
@file:JvmName("MobileMoviesMainScreenKt")

package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import kotlin.reflect.KFunction1

/**
 * Every action built here carries currentNavigationItems, while the row wrapper below is always
 * given NavigationItems.MOVIES; onActionFunc receives each action, directly or through the locked
 * dialog.
 */
@Composable
fun MobileMoviesMainScreen(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieMainUiState.Content,
    userHasSubscription: Boolean,
) {
    val context = LocalContext.current
    // Composition locals can only be read during composition, so the manager is captured here for
    // use inside the click lambdas.
    val lockedDialogManager = LocalDialogManager.current
    // Of the four flags, only isContentEntityLocked decides the branch; from goes to the dialog.
    // With no remember keys, this lambda keeps the manager and onActionFunc captured on the first
    // composition.
    val clickCallBack: (
        action: Action,
        anyContent: Boolean,
        isCurrentSubAvailable: Boolean,
        isContentEntityLocked: Boolean,
        from: BaseNameEntity,
    ) -> Unit = remember {
        { action, _, _, isContentEntityLocked, from ->
            // Locked content asks for confirmation before the action runs
            if (isContentEntityLocked) {
                // The dialog receives a deferred call, so onActionFunc(action) runs only if the
                // dialog invokes that lambda later; nothing is dispatched at this point.
                lockedDialogManager.updateDialogDto(
                    LockedDialogDto(
                        from,
                    ) { onActionFunc(action) },
                )
            } else {
                onActionFunc(action)
            }
        }
    }

    // Branches test the runtime class in the order written, and an item matching none of the six
    // classes produces no action. Only the Movie branch can pass a true lock flag, so every other
    // entity skips the locked dialog.
    val rowItemCallBack: (BaseRowItem<BaseNameEntity>) -> Unit = remember {
        { clickedItem ->
            val item = clickedItem.item
            // The row's type, not the item's, is used by every branch except SubCategoryItem and
            // BundleItem, which derive their type from the item itself.
            val sourceDataType = clickedItem.type
            if (item is BundleSeeAllItem) {
                clickCallBack(
                    formBundleSeeAllAction(currentNavigationItems, sourceDataType),
                    false,
                    true,
                    false,
                    clickedItem,
                )
            } else if (item is VodSeeAllItem) {
                // isContentAvailable gets true in the free position and no purchase info, the same
                // argument shape the Movie branch fills from the item.
                clickCallBack(
                    formMovieSeeAllAction(currentNavigationItems, sourceDataType, context),
                    false,
                    isContentAvailable(true, null),
                    false,
                    clickedItem,
                )
            } else if (item is CategorySeeAll) {
                // No helper builds this action: the model state is switched straight to
                // CategoryContent for the row's type.
                clickCallBack(
                    MovieAction.UpdateModelState(
                        MoviesModel.GlobalMoviesModelState.CategoryContent(
                            sourceDataType,
                        ),
                        null,
                        currentNavigationItems,
                        false,
                    ),
                    false,
                    isContentAvailable(true, null),
                    false,
                    clickedItem,
                )
            } else if (item is Movie) {
                // The details action is always built, and item.isLocked alone decides whether it
                // waits on the dialog; the ACL and availability values are passed along but do not
                // change that choice.
                clickCallBack(
                    formMovieDetailsAction(item, context, currentNavigationItems, sourceDataType, false),
                    item.isBlockedByAcl,
                    isContentAvailable(item.free, item.purchaseInfo),
                    item.isLocked,
                    item,
                )
            } else if (item is SubCategoryItem) {
                // The action is built from the subcategory's own type, so the target does not
                // depend on which row held the card.
                val cloudCategoryClickHandler = formMovieCategoryAction(
                    currentNavigationItems,
                    item.type,
                    context,
                )
                clickCallBack(
                    cloudCategoryClickHandler,
                    false,
                    isContentAvailable(true, null),
                    false,
                    item,
                )
            } else if (item is BundleItem) {
                // The bundle becomes a custom source type labelled "Movies", and the model state
                // switches to a List for it, titled via getTypeHeader(context, true).
                val bundleCustomSourceType = generateMovieBundleCustomType(item, "Movies")
                val action = MovieAction.UpdateModelState(
                    MoviesModel.GlobalMoviesModelState.List(
                        bundleCustomSourceType,
                        bundleCustomSourceType.getTypeHeader(context, true),
                        "",
                    ),
                    null,
                    currentNavigationItems,
                    false,
                )
                clickCallBack(
                    action,
                    false,
                    isContentAvailable(true, null),
                    false,
                    item,
                )
            }
        }
    }

    // Invoked with a RowsCreationData that holds one row's content, width and state, and emits
    // that row.
    val columnCallback: @Composable (rowsData: RowsCreationData) -> Unit = remember {
        { localRowCreationData ->
            val style = localRowCreationData.content.type.style
            // The same size object gives each card its size and, through its height, the height of
            // the whole row below.
            val layoutSize = getMobileCardSize(
                style.posterSize,
                style.posterOrientation,
                localRowCreationData.content.type.contentType,
                style.topContent,
            )

            var typedHeaderName = ""
            // For example, a subcategory type whose defaultName is "Drama" gets "Drama " followed
            // by the translated collections string; any other type uses getTypeHeader(false).
            if (localRowCreationData.content.type is CustomSourceType.CustomSubCategoryType) {
                typedHeaderName = localRowCreationData.content.type.defaultName + " " +
                    LocalAppLocalizator.current.engine.translateById(R.string.collections)
            } else {
                typedHeaderName = localRowCreationData.content.type.getTypeHeader(false)
            }

            // Declared var because the fallback branch swaps in a no-op. The cast throws if a
            // clicked item is not a BaseNameEntity, and the item is paired with the row's type
            // before routing.
            var onItemClick: (Any?, Any?) -> Unit = remember {
                { clickedItem, _ ->
                    rowItemCallBack(BaseRowItem(clickedItem as BaseNameEntity, localRowCreationData.content.type))
                }
            }

            // last() throws on an empty list, so each row must hold at least one item. For [m1,
            // m2, m3, seeAll] the row shows m1 to m3 and the see-all moves to the header.
            val lastItemIsSeeAll = localRowCreationData.content.items.last() is BaseSeeAll
            val shownItemsWithoutSeeAll = if (lastItemIsSeeAll) {
                localRowCreationData.content.items.dropLast(1)
            } else {
                localRowCreationData.content.items
            }

            val seeAllClick: (() -> Unit)?
            val itemContent: @Composable (Any?, Modifier) -> Unit
            // Only Vod, Category and VodBundle rows get real cards and see-all handling.
            when (localRowCreationData.content.type.contentType) {
                CustomContentType.Vod -> {
                    // Vod rows do not reuse the trailing item: a new VodSeeAllItem with the type
                    // id, its header and 0 is built, which rowItemCallBack sends to
                    // formMovieSeeAllAction.
                    seeAllClick = if (lastItemIsSeeAll) {
                        remember {
                            {
                                rowItemCallBack(
                                    BaseRowItem(
                                        VodSeeAllItem(
                                            localRowCreationData.content.type.typeId,
                                            localRowCreationData.content.type.getTypeHeader(context, false),
                                            0,
                                        ),
                                        localRowCreationData.content.type,
                                    ),
                                )
                            }
                        }
                    } else {
                        null
                    }
                    itemContent = remember<@Composable (Any?, Modifier) -> Unit> {
                        { item, _ ->
                            MobileVodVerticalCard(item as BaseNameEntity, layoutSize.value, style.posterOrientation)
                        }
                    }
                }

                CustomContentType.Category -> {
                    // Category rows reuse the trailing see-all item itself, so its class picks the
                    // rowItemCallBack branch, for example CategorySeeAll.
                    seeAllClick = if (lastItemIsSeeAll) {
                        remember {
                            {
                                rowItemCallBack(
                                    BaseRowItem(
                                        localRowCreationData.content.items.last(),
                                        localRowCreationData.content.type,
                                    ),
                                )
                            }
                        }
                    } else {
                        null
                    }
                    itemContent = remember<@Composable (Any?, Modifier) -> Unit> {
                        { item, _ ->
                            MobileVodVerticalCard(item as BaseNameEntity, layoutSize.value, style.posterOrientation)
                        }
                    }
                }

                CustomContentType.VodBundle -> {
                    // As with categories, the trailing item is routed as is, for example a
                    // BundleSeeAllItem reaching formBundleSeeAllAction.
                    seeAllClick = if (lastItemIsSeeAll) {
                        remember {
                            {
                                rowItemCallBack(
                                    BaseRowItem(
                                        localRowCreationData.content.items.last(),
                                        localRowCreationData.content.type,
                                    ),
                                )
                            }
                        }
                    } else {
                        null
                    }
                    // Keyed on the shown list so the index lookup follows list changes. For [b1,
                    // b2, b3], b3 gets index 2; indexOf compares with equals, gives the first
                    // match for equal items and -1 if absent.
                    itemContent = remember<@Composable (Any?, Modifier) -> Unit>(shownItemsWithoutSeeAll) {
                        { item, _ ->
                            MobileBundleCard(item as BundleItem, shownItemsWithoutSeeAll.indexOf(item))
                        }
                    }
                }

                else -> {
                    // Other content types keep their header but get no see-all, ignore clicks and
                    // draw empty cards.
                    seeAllClick = null
                    onItemClick = remember { { _, _ -> } }
                    itemContent = remember<@Composable (Any?, Modifier) -> Unit> { { _, _ -> } }
                }
            }

            // The row gets the list without its trailing see-all item, which stays reachable only
            // through seeAllClick.
            MobileBaseHorizontalRowWithHeader(
                ListDto(shownItemsWithoutSeeAll),
                itemContent,
                typedHeaderName,
                onItemClick,
                localRowCreationData.width,
                localRowCreationData.state,
                layoutSize.value.height,
                seeAllClick,
                0f,
                style = localRowCreationData.content.type.style,
                description = localRowCreationData.content.type.description,
            )
        }
    }

    val state = uiState.state
    val type = state.type
    val parentTypeId = type.getParentType().typeId
    // A sub type shows its own header above the rows
    val isSubType = parentTypeId != type.typeId

    val topBarController = LocalTopBarController.current
    val appDimens = getAppDimens()
    // Computed once on first composition: 64dp when the top bar has items, otherwise 12dp,
    // including when any link in the nullable chain is missing.
    val navigationHeight = remember {
        if (topBarController?.topBarState?.value?.params?.items?.isNotEmpty() == true) {
            appDimens.value64dp
        } else {
            appDimens.value12dp
        }
    }

    // Chooses the id passed as horizontal position: a sub type uses its own id, a bundle type uses
    // extrasId and falls back to the bundle item's id, and any other type uses the selected item's
    // id, which may be null.
    val typedHeaderPadding = if (isSubType) {
        state.type.typeId
    } else if (type is CustomSourceType.CustomBundleType) {
        state.extrasId ?: type.bundleItem?.id
    } else {
        uiState.selectedItem?.id
    }

    // The compact flag follows isSubType, and content is padded by navigationHeight on top and
    // 60dp at the bottom.
    MobileRowsWrapperComponent(
        contentItem = columnCallback,
        verticalPosition = parentTypeId,
        horizontalPosition = typedHeaderPadding,
        values = PaddingValues(bottom = getAppDimens().value60dp),
        showPlaceholder = false,
        dataProvider = uiState.pagingSourceCategory.dataProvider,
        isCompact = isSubType,
        navigationItems = NavigationItems.MOVIES,
        modifier = Modifier.padding(top = navigationHeight),
    )
}
