/*
 * Renders the view model's BundleUiStateList as one of three states: a progress indicator while
 * loading, a no-content view with a header when empty, or the bundles grid for content. The view
 * model's onAction is bound once and passed to every click wrapper. Each wrapper is remembered
 * with onAction as its key, so it is rebuilt only when the view model changes. The back handler is
 * registered after the state content, so it is active in all three states.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.BackHandler
import kotlin.reflect.KFunction1

/** The bundles of a row's see-all: loading, no content, or their grid; back leaves the list. */
@Composable
fun MobileBundlesScreen(viewModel: MobileBundleViewModel) {
    // Remembered per view model, so the reference stays equal across recompositions and the
    // remembers keyed on it keep their wrappers.
    val onAction: KFunction1<BaseAction, Unit> = remember(viewModel) { viewModel::onAction }
    // Built once per view model and called below on every composition to read the current state.
    val uiState = remember(viewModel) { MobileBundlesScreenUiState(viewModel) }
    // Runs on every composition, and is skipped when no top bar controller is provided.
    LocalTopBarController.current?.updateBarVisibility(value = false)
    when (val state = uiState()) {
        BundleUiStateList.Loading -> MobileCircularProgress()
        BundleUiStateList.Empty -> MobileNoContentDefault(showHeader = true, onAction = remember(onAction) { MobileBundlesScreenBackClick1(onAction) })
        is BundleUiStateList.Content -> MobileBundlesListScreen(uiState = state, onAction = onAction)
    }
    BackHandler(onBack = remember(onAction) { MobileBundlesScreenBackClick2(onAction) })
}

/** A grid of the bundles' cards under the list's header: a card opens the bundle's titles. */
@Composable
fun MobileBundlesListScreen(uiState: BundleUiStateList.Content, onAction: KFunction1<BaseAction, Unit>) {
    val context = LocalContext.current
    // Keyed on uiState only, so a new Content rebuilds the handler with the fresh items; context
    // and onAction are captured but are not keys.
    val itemClick = remember(uiState) { MobileBundlesListItemClick(uiState, context, onAction) }
    // Two 16:9 cards a row on a phone, as the partners' grid.
    val cardWidth = LocalConfiguration.current.screenWidthDp * 0.4468f
    // 0.5625 is 9/16. For example, a 400dp-wide screen gives a card 178.72dp wide and 100.53dp
    // tall.
    val cardHeight = 0.5625f * cardWidth
    // One stub instance is kept across recompositions and passed at two argument positions of the
    // grid.
    val stub = remember { BundleItem(id = -1) }
    // Unchecked: the element type is not verified at runtime, and the item lambda draws nothing
    // for anything other than a BundleItem.
    @Suppress("UNCHECKED_CAST")
    MobileVerticalGridWithExtrasComponent(
        uiState.items as PagingSource<BaseNameEntity>,
        uiState.subItem?.id,
        { item, _ -> if (item is BundleItem) MobileBundleCard(item, item.id) },
        stub,
        cardWidth,
        itemClick,
        cardHeight,
        stub,
        null,
        remember(onAction) { MobileBundlesListBundleClick(onAction) },
        uiState.state.type.getTypeHeader(context, false),
        remember(onAction) { MobileBundlesListBackClick(onAction) },
        Modifier.padding(top = getAppDimens().value48dp),
    )
}
