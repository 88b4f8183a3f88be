/*
 * Shows a panel on the right of the screen that lists the app's languages in sorted order and
 * fades in and out as the language controller's panel visibility changes. StbLanguagePanel reads
 * the controller from LocalStbLanguageController. It keeps the sorted list, the selected index and
 * one focus requester in remembered state and hands them to StbLanguagePanelContent, which draws
 * one row per language. Each time the panel opens, the list first scrolls to the selected row and
 * then moves focus to it. A Back key press inside the panel hides the panel through the
 * controller.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.stb.StbLoginLanguageItem
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import java.util.Locale
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

@Composable
fun StbLanguagePanel(
    onActionFunc: KFunction<Unit>,
    state: LoginDomainState,
) {
    val listState = rememberLazyListState()
    val controller = LocalStbLanguageController.current
    // derivedStateOf makes readers recompose only when isLangPanelVisible flips, not on every
    // other change to the controller's state.
    val showLanguageOptionsScreen = remember { derivedStateOf { controller.languageControllerState.value.isLangPanelVisible } }

    // Built once from the app config and sorted by language code as plain strings, so ["fr", "de",
    // "en"] becomes ["de", "en", "fr"].
    val sortedLangList = remember {
        mutableStateOf(AppConfigProvider.config.appLangsList.map { it.language }.sortedBy { it })
    }
    val dialogAppLang = remember { mutableStateOf(controller.languageControllerState.value.defAppLang) }
    // Starts at the controller's default language's index in the sorted list; with ["de", "en",
    // "fr"] and default "en" this is 1.
    val selectedPositionState = remember { mutableIntStateOf(sortedLangList.value.indexOf(dialogAppLang.value)) }
    val firstFocusRequest = remember { FocusRequester() }

    // Keyed on visibility, so this runs each time the panel opens or closes and acts only on
    // opening. The scroll comes first so the selected row is composed and has firstFocusRequest
    // attached before requestFocus is called.
    LaunchedEffect(showLanguageOptionsScreen.value) {
        if (showLanguageOptionsScreen.value) {
            listState.scrollToItem(selectedPositionState.intValue)
            firstFocusRequest.requestFocus()
        }
    }
    // Registered but disabled; closing on Back is done instead by the panel's key handler below.
    BackHandler(enabled = false) { controller.updateLanguagePanelVisibility(false) }

    // focusGroup groups the panel's focusable rows so that focus moves between them as one unit.
    Box(Modifier.fillMaxSize().focusGroup()) {
        // The panel fills the full height and 28.75% of the width, pinned to the top end, and
        // fades over 50 ms each way.
        AnimatedVisibility(
            visible = showLanguageOptionsScreen.value,
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.2875f)
                .background(
                    color = getAppColors().surface.opacityDark90,
                    shape = RectangleShape,
                )
                .align(Alignment.TopEnd)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.key == Key.Back && keyEvent.type == KeyEventType.KeyDown) {
                        // Only the key-down of Back closes the panel; returning true consumes the
                        // event so handlers further out do not also act on it.
                        controller.updateLanguagePanelVisibility(false)
                        true
                    } else false
                },
            enter = fadeIn(tween(50)),
            exit = fadeOut(tween(50)),
        ) {
            // The list state, sorted list, focus requester and selected index are the same
            // instances held above, so the scroll and focus done on opening reach these rows.
            StbLanguagePanelContent(listState, controller, onActionFunc, state, sortedLangList, firstFocusRequest, selectedPositionState)
        }
    }
}

/**
 * The language panel's list: each language of sortedLangList under its own name, the selected one checked and
 * taking firstFocusRequest; choosing one closes the panel and hands ChangeLanguageAction with the login's state
 * to onActionFunc.
 */
@Composable
fun StbLanguagePanelContent(
    listState: LazyListState,
    controller: StbLanguageController,
    onActionFunc: KFunction<Unit>,
    state: LoginDomainState,
    sortedLangList: MutableState<List<String>>,
    firstFocusRequest: FocusRequester,
    selectedPositionState: MutableIntState,
) {
    // Callers pass a one-argument LoginAction handler as a plain KFunction; the cast is unchecked,
    // so nothing here verifies that signature.
    @Suppress("UNCHECKED_CAST")
    val onAction = onActionFunc as KFunction1<LoginAction, Unit>
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(top = getAppDimens().value45dp),
    ) {
        // Each language code is turned into a Locale, and the row's title is that language's
        // display name with a lowercase first character titlecased under the same locale's rules.
        items(sortedLangList.value.size) { index ->
            val locale = Locale(sortedLangList.value[index])
            StbLoginLanguageItem(
                onClick = remember(index, controller, onActionFunc, state) {
                    // The lambda is remembered per row and rebuilt only when the index,
                    // controller, action function or login state changes. The selected index and
                    // the list are passed as state holders, so the click handler reads their
                    // current values.
                    StbLanguageItemOnClick(index, controller, onAction, state, selectedPositionState, sortedLangList)
                },
                title = getLangDisplayName(locale).replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() },
                selected = selectedPositionState.intValue == index,
                focusRequester = firstFocusRequest.takeIf { selectedPositionState.intValue == index },
                consumeLeft = index == sortedLangList.value.lastIndex,
                consumeRight = index == 0,
            )
        }
    }
}
