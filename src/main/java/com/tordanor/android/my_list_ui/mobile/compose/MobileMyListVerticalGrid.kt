/*
 * Renders the My List rows on mobile: a progress indicator while loading, a headerless no-content
 * view when empty, and otherwise the rows wrapper built from gridContent. Item clicks go through
 * one remembered handler, which picks the see-all or the media click path. Both paths are tagged
 * with NavigationItems.MY_LIST_MAIN and given a factory that builds MyListAction.SelectAction. The
 * type's typeId and the position go to the wrapper as its vertical and horizontal positions.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.ContentState
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.my_list_core.MyListAction
import kotlin.reflect.KFunction1

/**
 * The my-list rows for the given content state. A click on an item sends its action through the
 * My List selection, as the box's list does, or opens the unavailable-content dialog.
 */
@Composable
fun MobileMyListGrid(
    state: ContentState,
    type: SourceDataType?,
    position: Int?,
    onAction: KFunction1<Action, Unit>,
    gridContent: ListDto<RowWrapper>,
) {
    // Both locals are read here in composition, because composition locals cannot be read inside
    // the plain click lambda below.
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    // Keyed only on onAction, so the context and dialog manager captured when the lambda is built
    // stay in use until onAction changes.
    val onItemClick: (SourceDataType, BaseNameEntity, Int) -> Unit = remember(onAction) {
        { rowType, item, index ->
            val selectAction = { t: SourceDataType, selected: BaseNameEntity?, action: Action, to: NavigationItems ->
                MyListAction.SelectAction(t, selected, action, to)
            }
            // Only content that is available and not ACL-blocked runs its action. Anything else
            // opens the dialog with the item's id and its name passed through orEmpty().
            val onClickData: (RowItemClickData) -> Unit = { data ->
                if (data.isContentAvailable && !data.isBlockedAcl) onAction(data.action)
                else dialogManager.showUnavailableContentDialog(data.item.name.orEmpty(), data.item.id)
            }
            // See-all tiles and media items use different click helpers with the same arguments.
            if (item is BaseSeeAll) {
                doSeeAllAction(item, NavigationItems.MY_LIST_MAIN, rowType, context, onClickData, index, selectAction)
            } else {
                doMediaItemClick(item, NavigationItems.MY_LIST_MAIN, rowType, context, onClickData, index, selectAction)
            }
        }
    }
    // LOADING and EMPTY have their own views, and every other state draws the rows.
    when (state) {
        ContentState.LOADING -> MobileCircularProgress()
        ContentState.EMPTY -> MobileNoContentDefault(showHeader = false)
        else -> MobileRowsWrapperComponent(
            data = gridContent,
            contentItem = { data -> MobileBaseRow(data, onItemClick) { _, _ -> false } },
            verticalPosition = type?.typeId,
            horizontalPosition = position,
            showHeader = false,
            navigationItems = NavigationItems.MY_LIST_MAIN,
        )
    }
}
