/*
 * Two mobile Compose screens, a my-list rows view and a partners grid, each build remembered click
 * and item callbacks and pass them with the list data to a shared row or grid component. Partner
 * clicks toggle selection: choosing a new item sends SelectPartnerItem, and tapping the selected
 * one again sends BackPress. The partners grid sizes its cards from the screen width, device type
 * and orientation, and rebuilds its contents when the orientation flips.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.media_ui.cast.MobileRowsWrapperComponent
import kotlin.reflect.KFunction1

/**
 * Renders the my-list rows once, with loading and pagination both turned off, so no further pages
 * are ever requested from here.
 */
@Composable
fun MobileMyListScreenVerticalRowsContent(
    currentPlayItemId: Int?,
    currentFocusItemId: Int?,
    gridContent: ListDto<RowWrapper>,
    onAction: KFunction1<MyListActions, Unit>,
) {

    val context = LocalContext.current

    // A retry callback that does nothing with its four arguments; it is remembered so the same
    // instance is reused on every recomposition.
    val retry: (Any?, Any?, Any?, Any?) -> Unit = remember { { _, _, _, _ -> } }
    val dialogManager = LocalDialogManager.current
    // Remembered without keys, so the dialogManager and onAction seen on first composition stay in
    // use for as long as this call stays composed.
    val itemClick: (Any) -> Unit = remember { MobileMyListVerticalGridOnClick(dialogManager, onAction) }
    val clickItem = remember { MobileMyListVerticalGridItemClick(context, itemClick, retry) }

    // Clicks flow itemSource → clickItem → itemClick → onAction, each layer wrapping the one
    // remembered before it.
    val itemSource = remember { MobileMyListVerticalGridContentItemSource(context, clickItem) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        MobileRowsWrapperComponent(
            listContent = gridContent,
            itemSource = itemSource,
            currentPlayItemId = currentPlayItemId,
            currentFocusItemId = currentFocusItemId,
            isLoading = false,
            isPaginationEnabled = false,
            guideActiveDateDropBoxRowSelect = NavigationItems.HOME,
        )
    }
}

@Composable
fun MobilePartnersGridScreen(
    uiState: PartnersUiStateList.Content,
    onAction: KFunction1<PartnersScreenActions, Unit>,
) {
    // Remembered with uiState as key, so the click compares against the selectedItem of the
    // current uiState.
    val itemClick: (Any) -> Unit = remember(uiState) { MobilePartnersGridRememberItemClick(onAction, uiState) }
    // isPortrait returns a State, so reading value here recomposes this screen when the
    // orientation changes.
    val portrait = isPortrait()
    // Keying on orientation drops every remember inside this block when it flips, so card sizes
    // and callbacks are rebuilt for the new layout.
    key(portrait.value) {
        // Card size depends on the device type and the screen orientation
        val cardShape = if (AppConfigProvider.config.isPhone()) {
            // Phone: a 360dp-wide screen gives width 160.85dp and height 160.85 × 0.5625 × 1.5079
            // ≈ 136.4dp.
            val width = LocalConfiguration.current.screenWidthDp * 0.4468f
            val height = width * 0.5625f * 1.507936507936508f
            DpSize(width.dp, height.dp)
        } else if (portrait.value) {
            // Tablet portrait: an 800dp-wide screen gives width 251.3dp and height about 195.1dp.
            val width = LocalConfiguration.current.screenWidthDp * 0.31410f
            val height = width * 0.56251f * 1.37999f
            DpSize(width.dp, height.dp)
        } else {
            val width = LocalConfiguration.current.screenWidthDp * 0.31993f
            val height = width * 0.56251f * 1.26063f
            DpSize(width.dp, height.dp)
        }

        // Placeholder item with id -1, passed in both item slots of the grid call below.
        val focusItem = remember { PartnerProductItem(-1, "") }
        val backAction: () -> Unit = remember { MobilePartnersGridBackClick(onAction) }
        val itemClickPost = remember { MobilePartnersGridContentItem(portrait) }
        val focusChange: (Any?) -> Unit = remember { {} }
        // Arguments are positional; the cast lets the grid take any item type, and a null selected
        // id means no partner is selected.
        MobileVerticalGridWithExtrasComponent(
            uiState.pagingSource as PagingSource<Any>,
            uiState.selectedItem?.id,
            itemClickPost,
            focusItem,
            cardShape.width,
            itemClick,
            cardShape.height,
            focusItem,
            null,
            focusChange,
            getTypeHeader(uiState.type, true),
            backAction,
            Modifier.padding(top = 64.dp),
            true,
            true,
            getAppDimens().value20dp,
        )
    }
}

/**
 * Returns a callback that only sends BackPress.
 */
fun MobilePartnersGridBackClick(action: (partner: PartnersScreenActions) -> Unit): () -> Unit = {
    action(BackPress)
}

/**
 * The item slot draws nothing for any item, and isPortrait is not read.
 */
fun MobilePartnersGridContentItem(isPortrait: State<Boolean>): @Composable (Any, Modifier) -> Unit = { _, _ -> }

fun MobilePartnersGridRememberItemClick(
    action: (partner: PartnersScreenActions) -> Unit,
    content: PartnersUiStateList.Content,
): (Any) -> Unit = {
    if (it is PartnerProductItem) {
        // Equality uses PartnerProductItem's equals; clicks on any other type of item send
        // nothing.
        if (it != content.selectedItem) action(SelectPartnerItem(it))
        else action(BackPress)
    }
}
