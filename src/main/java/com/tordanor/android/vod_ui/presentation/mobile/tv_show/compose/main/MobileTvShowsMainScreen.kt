/*
 * Renders the mobile TV-show main screen as a list of rows fed by the category paging data
 * provider, and turns taps on row items into actions. A tap travels from MobileBaseRow into
 * onClick, which picks an action builder by the item's runtime class. The action then goes through
 * tempActionFunction into processAction, together with the dialog manager and onActionFunc. The
 * state's type decides whether the compact layout is used and where the list is positioned.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowSeeAllAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowSeeAllCategoryAction
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.processAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import kotlin.reflect.KFunction

@Composable
fun MobileTvShowsMainScreen(
    onActionFunc: KFunction<*>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowMainUiState.Content,
    needClearFocus: Boolean
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // Adapter that fixes the argument order for processAction: the action, then the ACL-block,
    // subscription and lock flags, then an extra value passed on as extrasId.
    val tempActionFunction = remember {
        { action: BaseAction, isAcl: Boolean, isSubscribed: Boolean, isLocked: Boolean, extra: Any? ->
            processAction(
                action = action,
                dialogManager = dialogManager,
                onActionFunc = onActionFunc,
                isAcl = isAcl,
                isSubscribed = isSubscribed,
                isLocked = isLocked,
                extrasId = extra
            )
        }
    }

    // Dispatches on the runtime class of the tapped item, and classes with no branch produce no
    // action. See-all entries pass the whole BaseRowItem as the extra, while TvShow,
    // SubCategoryItem and BundleItem pass the item itself.
    val onClick: (BaseRowItem<*>) -> Unit = remember {
        { clickedItem ->
            val item = clickedItem.item
            val type = clickedItem.type
            when (item) {
                is BundleSeeAllItem -> tempActionFunction(
                    formBundleSeeAllAction(currentNavigationItems, type),
                    false, true, false, clickedItem
                )

                is CategorySeeAll -> tempActionFunction(
                    formTvShowSeeAllCategoryAction(currentNavigationItems, type),
                    false, isContentAvailable(true, null), false, clickedItem
                )

                is VodSeeAllItem -> tempActionFunction(
                    formTvShowSeeAllAction(currentNavigationItems, type),
                    false, isContentAvailable(true, null), false, clickedItem
                )

                is TvShow -> tempActionFunction(
                    formTvShowDetailsAction(item, currentNavigationItems, type),
                    item.isBlockedByAcl,
                    isContentAvailable(item.free, item.purchaseInfo),
                    item.isLocked,
                    item
                )

                is SubCategoryItem -> tempActionFunction(
                    formTvShowCategoryAction(currentNavigationItems, item.type),
                    false, isContentAvailable(true, null), false, item
                )

                is BundleItem -> {
                    // A bundle opens as a see-all screen whose type is generated from the bundle
                    // item rather than taken from the row.
                    tempActionFunction(
                        formTvShowSeeAllAction(
                            currentNavigationItems,
                            generateTvShowBundleCustomType(item)
                        ), false, isContentAvailable(true, null), false, item
                    )
                }
            }
        }
    }

    // Every row is drawn by MobileBaseRow. Its tap callback rewraps the (type, item) pair into a
    // BaseRowItem for onClick and ignores its third argument, and its second callback always
    // returns false.
    val rowItemContent: @Composable (RowsCreationData) -> Unit = remember {
        { rowItem -> MobileBaseRow(rowItem, { type, item, _ -> onClick(BaseRowItem(item, type)) }, { _, _ -> false }) }
    }

    val state = uiState.state
    val type = state.type
    val typeId = type.getParentType().typeId
    // The layout is compact when the parent type's typeId differs from the type's own. For
    // example, type 12 under parent 3 is compact, while a type whose parent has the same typeId
    // gets the full layout.
    val isCompactLayout = typeId != type.typeId

    val dimens = appDimens
    val topBarController = LocalTopBarController.current
    // Leave room for the top bar only when it shows items
    val topPadding = remember {
        // A null anywhere along the controller, state, params or items chain counts as no items
        // and selects value12dp. Since remember has no keys, this is computed once.
        if (topBarController?.topBarState?.value?.params?.items?.isNotEmpty() == true) {
            dimens.value64dp
        } else {
            dimens.value12dp
        }
    }

    // In the compact layout this is the state's own typeId. For a custom bundle type it is the
    // state's extrasId, falling back to the bundle item's id. Otherwise it is the selected item's
    // id, which may be null.
    val selectedExtraId = if (isCompactLayout) {
        state.type.typeId
    } else if (type is CustomSourceType.CustomBundleType) {
        state.extrasId ?: type.bundleItem?.id
    } else {
        uiState.selectedItem?.id
    }

    // The list is positioned vertically at the parent typeId and horizontally at selectedExtraId.
    MobileRowsWrapperComponent(
        rowItemContent,
        verticalPosition = typeId,
        horizontalPosition = selectedExtraId,
        values = PaddingValues(bottom = appDimens.value60dp),
        showPlaceholder = false,
        dataProvider = uiState.pagingSourceCategory.dataProvider,
        isCompact = isCompactLayout,
        navigationItems = currentNavigationItems,
        modifier = Modifier.padding(top = topPadding)
    )
}
