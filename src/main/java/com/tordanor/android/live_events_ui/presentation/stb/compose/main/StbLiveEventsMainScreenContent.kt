package com.tordanor.android.live_events_ui.presentation.stb.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import kotlin.reflect.KFunction

@Composable
fun StbLiveEventsMainScreen(
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    uiState: StbLiveEventsMainUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean
) {
    val context = LocalContext.current

    // Built only once: remember has no keys, so later values of onActionFunc, uiState or
    // currentNavigationItems never reach this callback while the screen stays in composition.
    val myListItemCallback = remember {
        createMainAppCallback(onActionFunc, uiState, currentNavigationItems)
    }

    // One requester instance survives recomposition, so the rows always receive the same object.
    val initFocusRequester = remember {
        FocusRequester()
    }

    // Also keyless, so it keeps the first context and callback.
    val onPagingSourceCallbackLambda = remember {
        createPagingSourceCallback(context, myListItemCallback)
    }

    val onCategoryMenuItemActionFactory = remember {
        createCategoryMenuItemActionFactory()
    }

    StbRowsMinaScreen(
        dataProvider = uiState.pagingSourceCategory.dataProvider,
        pagingSourceCallback = onPagingSourceCallbackLambda,
        categoryMenuItemActionFactory = onCategoryMenuItemActionFactory,
        onKeyEvent = onExternalKeyEvents,
        initFocusRequester = initFocusRequester,
        false,
        0L,
        lastFocusElementId = uiState.state.type.typeId,
        lastPosterId = uiState.selectedItem?.id,
        true,
    )
}
