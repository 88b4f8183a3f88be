package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import kotlin.reflect.KFunction1

@Composable
fun StbTvShowMainScreenContent(
    onActionFunc: KFunction1<TvRowsAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowMainUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val context = LocalContext.current
    // remember has no keys, so this and the lambdas below keep the onActionFunc,
    // currentNavigationItems and context captured on first composition.
    val eventFunc = remember { { event: MediaAction, type: SourceDataType, index: Int -> onActionFunc(TvRowsAction.MediaItemSelected(type = type, mediaAction = event, dataIndex = index)) } }
    val eventItemSelected = remember { { model: MediaCategory.MediaRowItemSelected -> eventFunc.mediaRowItemSelected(model, currentNavigationItems) } }
    val selectorSelected: @Composable (MediaItemCommand) -> Unit = remember { { item -> item.handleOnSingleTabClickPlayer(context, eventItemSelected, onActionFunc) } }
    val filmFocusRequester = remember { FocusRequester() }
    // Every action is forwarded to the observer held by the uiState of the first composition; the
    // modifier, flag and two int arguments are ignored.
    val onActionLambda: @Composable (TvShowUseCase.TvShowMainScreenAction, Modifier, Boolean, Int, Int) -> Unit = remember { { action, _, _, _, _ -> uiState.observer.action(action) } }
    val gState = uiState.state
    val type = gState.type
    val parentType = getParentType(type).typeId
    // True for a sub-category, whose type id differs from its parent's; it then also selects the
    // type id as someId below.
    val parentIsDifferent = parentType != type.typeId
    // Sub-category: its own type id; bundle: extras or bundle id; otherwise the selected show
    val someId = when {
        parentIsDifferent -> gState.type.typeId
        type is CustomSourceType.CustomBundleType -> gState.extrasId ?: type.bundleItem?.id
        else -> uiState.selectedItem?.id
    }
    // parentType, not the type itself, identifies the rows to show; someId narrows them.
    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        selectorSelected, onActionLambda,
        onExternalKeyEvents, filmFocusRequester,
        false, 0L,
        parentType, someId,
        true, parentIsDifferent
    )
}
