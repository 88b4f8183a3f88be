/*
 * Shows the mobile global search screen and wires it to its view model. The screen collects
 * autocomplete suggestions from the view model's use case into local state. It attaches a
 * remembered UiUpdater to the view model for as long as it is composed, and provides that updater
 * and an error controller as composition locals. MobileContentWithState then switches on the view
 * model's uiState. The CommonSearch state goes through MobileSearchMainContent, which builds the
 * callbacks and the card composable and hands them, with the suggestions, to the tablet or phone
 * layout lambda.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonErrorComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileSearchCardSizeNew
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KFunction1

@Composable
fun MobileGlobalSearchScreen(viewModel: MobileGlobalSearchViewModel, exitDialog: () -> Unit) {
    // Starts empty, so the first frames render with no suggestions until the flow emits.
    val collectAutocompleteResultList = remember { mutableStateOf<List<String>>(emptyList()) }
    LaunchedEffect(key1 = viewModel) {
        // collectLatest drops work on an older list when a newer one arrives, and the effect
        // restarts if a different view model instance is passed.
        viewModel.useCase.linkAutocompleteSystem().collectLatest {
            collectAutocompleteResultList.value = it
        }
    }

    // Both are remembered so one instance lives across recompositions; the updater is shared
    // between the view model and LocalUiUpdater.
    val update = remember { UiUpdater() }
    val errorController = remember { CommonErrorController() }
    // onDispose clears the field on the view model captured for this key, so a replaced or left
    // view model does not keep this screen's updater.
    DisposableEffect(key1 = viewModel) {
        viewModel.uiUpdater = update
        onDispose { viewModel.uiUpdater = null }
    }
    BackHandler {
        exitDialog()
    }
    // These calls run on every recomposition, not inside an effect; the top bar controller may be
    // absent, the bottom bar one is assumed present.
    LocalTopBarController.current?.updateBarVisibility(false)
    LocalBottomBarController.current.ChangeCurrentVisibility(true)
    // Children such as MobileSearchMainContent and MobileCommonErrorComponent read this same
    // errorController through LocalCommonErrorController.
    CompositionLocalProvider(
        LocalUiUpdater provides update,
        LocalCommonErrorController provides errorController) {
        MobileContentWithState(viewModel, collectAutocompleteResultList.value)
    }
}

/**
 * Shows the screen for the view model's state: the search page, or the skeleton until the first
 * search state arrives. The error bar and the unavailable-content popup draw above it.
 */
@Composable
fun MobileContentWithState(viewModel: MobileGlobalSearchViewModel, autocompleteResults: List<String>) {
    // Remembered with no key, so it keeps reading the view model of the first composition.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val tablet = isTablet()
    Box(modifier = Modifier.fillMaxSize()) {
        when (val state = uiState.value) {
            is GlobalSearchUiState.CommonSearch -> {
                // Keyed on viewModel so the bound reference stays stable and children are not
                // handed a new function each recomposition.
                val onAction = remember(viewModel) { viewModel::onAction }
                // The layout is picked from isTablet on first composition only.
                val layout = remember { MobileSearchContentLambda(if (tablet) 1 else 0) }
                // The trailing lambda forwards all seven arguments unchanged to the remembered
                // layout.
                MobileSearchMainContent(state, onAction, autocompleteResults) { search, onActionFunc, showError, searchAction, card, size, autocomplete ->
                    layout(search, onActionFunc, showError, searchAction, card, size, autocomplete)
                }
            }
            is GlobalSearchUiState.VoiceSearch -> {
                val onAction = remember(viewModel) { viewModel::onAction }
                MobileGlobalSearchVoiceInput(state, onAction)
            }
            is GlobalSearchUiState.Default -> MobileSearchSkeleton()
        }
        MobileCommonErrorComponent()
        MobileUnAvailableContentPopupDialog()
    }
}

@Composable
fun MobileSearchMainContent(
    state: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction1<Action, Unit>,
    autocompleteResults: List<String>,
    content: @Composable (GlobalSearchUiState.CommonSearch, KFunction1<Action, Unit>, (Color, Color) -> Unit, (Action) -> Unit, @Composable (wrappedItem: BaseNameEntity) -> Unit, DpSize, List<String>) -> Unit
) {
    val errorController = LocalCommonErrorController.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val appLocalizator = LocalAppLocalizator.current
    // Translated once on first composition; later changes of the localizator are not picked up
    // here.
    val messages = remember { appLocalizator.engine.translateById(R.string.microphone_access_required_notification) }
    // Every request shows the same microphone notice, in the colours the microphone button passes.
    val requestPermissionViaExplicitRequest = remember {
        { errorBgColor: Color, errorTextColor: Color ->
            errorController.showError(errorMessage = messages, errorBgColor = errorBgColor, errorTextColor = errorTextColor)
        }
    }
    // Remembered with no keys, so it keeps the keyboard controller and onActionFunc from the first
    // composition; it hides the keyboard before forwarding the action.
    val onActionFuncDecorated = remember {
        { action: Action ->
            keyboardController?.hide()
            onActionFunc(action)
        }
    }
    // Recomputed each composition, but searchCard below captures only the first value.
    val cardSize = getMobileSearchCardSizeNew()
    val searchCard = remember {
        @Composable { wrappedItem: BaseNameEntity ->
            MobileSearchContentCardHorizontal(
                wrappedItem,
                cardSize,
                PosterOrientation.Horizontal
            )
        }
    }
    // Both the plain onActionFunc and the keyboard-hiding wrapper are passed, so the layout
    // chooses per control whether the keyboard closes.
    content(
        state,
        onActionFunc,
        requestPermissionViaExplicitRequest,
        onActionFuncDecorated,
        searchCard,
        cardSize,
        autocompleteResults
    )
}
