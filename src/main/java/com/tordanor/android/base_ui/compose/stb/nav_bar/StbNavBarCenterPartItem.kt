/*
 * Builds composable item-content lambdas for lazy lists and grids on the set-top-box screens. Each
 * factory captures a list and its callbacks and returns a lambda that receives an item index and
 * reads that element, so the index must stay within the captured list's bounds. Selection is
 * worked out per item from the captured state: by equality with the selected tab, by matching
 * category id, or by comparing account states. Click lambdas are wrapped in remember so
 * recomposition reuses them instead of building new ones.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvCategoryItem
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import kotlin.reflect.KFunction1

/** Item content of the horizontal navigation bar menu grid. */
fun stbNavBarMenuItemContent(
    items: List<TabFeature>,
    selectedBar: TabFeature?,
    menuClick: KFunction1<TabFeature, Unit>,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val feature = items[index]
    MenuItemHorizontal(selectedBar == feature, menuClick, generateNavigationItemData(feature, index))
}

/** Item content of a search hints list; each hint is drawn by [hintItem]. */
fun searchHintItemContent(
    items: List<SearchHintItemData>,
    hintItem: @Composable (SearchHintItemData, (SearchHintItemData) -> Unit) -> Unit,
    onHintClick: (SearchHintItemData) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    hintItem(items[index], onHintClick)
}

/** Item content of the catchup categories list. */
fun catchupCategoryItemContent(
    items: List<SourceDataType>,
    onCategoryClick: KFunction1<SourceDataType, Unit>,
    selectedCategoryId: Int,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val type = items[index]
    key(type) {
        // This lambda is remembered with no keys, but it sits inside key(type), so it is rebuilt
        // only when a different type occupies this item and is otherwise reused across
        // recompositions.
        val click = remember { { onCategoryClick(type) } }
        val typeHeader = getTypeHeader(type, false)
        // The test tag is built from the type id, so typeId 7 gives "catchup_category_7", which
        // lets UI tests find each category.
        Box(modifier = Modifier.testTag("catchup_category_" + type.typeId)) {
            // The card is marked selected only when selectedCategoryId equals this type's typeId.
            MobileTvCategoryItem(typeHeader, click, selectedCategoryId == type.typeId)
        }
    }
}

/** Item content of the account settings list. */
fun accountSettingsItemContent(
    items: List<StbSettingsScreenItems>,
    uiState: StbSettingsUiState.AccountSettings,
    onItemClick: KFunction1<StbSettingsScreenItems, Unit>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val focusRequester = remember { FocusRequester() }
    // The account state is read again whenever the item's state changes
    val accountState = remember(item.state) {
        (item.state as SettingsDomainState.AccountInfoScreen).internalAccountState
    }
    val isSelected = accountState == uiState.previousState ||
        accountState is InternalAccountState.ChangeUsername
    val text = LocalAppLocalizator.current.engine.translateById(item.stringRes)
    StbSettingsItem(
        isSelected = isSelected,
        onClick = remember(onItemClick, item) { { onItemClick(item) } },
        text = text,
        focusRequester = focusRequester,
    )
}
