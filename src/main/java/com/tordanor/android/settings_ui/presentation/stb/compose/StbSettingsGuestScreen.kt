/*
 * Draws the guest version of the set-top-box settings screen: a centred list of rows, plus a
 * change-provider button when the app config flag is set. Each row's click goes through a
 * GuestScreenItemClick, which sends an action to onActionFunc; the change-provider button sends
 * BrainAction.ChangeProviderAction the same way. When the screen enters, focus goes to the list,
 * and focusing any row hides the nav bar. When the screen leaves, the nav bar's default visibility
 * is restored. Left-key presses are passed on to onKeyLeft.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.stb.profiles.StbSettingsTextButton
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.focus.onFocusChanged
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import kotlin.reflect.KFunction1

@Composable
fun StbSettingsGuestScreen(
    onKeyLeft: (FocusRequester) -> Unit,
    onActionFunc: KFunction1<Action, Unit>,
    uiState: StbSettingsUiState.GuestScreen,
) {
    // This call sits directly in the composable body, so it runs on every recomposition of the
    // screen.
    LocalStbLogoController.current?.updateLogoVisibility(false)
    // With no keys, the list is built only once from the first uiState, so later uiState values
    // don't add or remove rows.
    val items = remember { getItemsListByUiState(uiState, false) }
    val navBarController = LocalNavBarController.current
    // Keyed on the controller, so all rows share one callback. Gaining focus hides the nav bar;
    // losing focus does nothing.
    val onItemFocused: (Boolean) -> Unit = remember(navBarController) {
        { focused -> if (focused) navBarController.updateNavBarState(false) }
    }
    val secondColumnFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, so this runs once when the screen enters and its onDispose runs once when the
    // screen leaves.
    DisposableEffect(Unit) {
        secondColumnFocusRequester.requestFocus()
        onDispose {
            navBarController.updateBarDefaultVisibility(true)
            secondColumnFocusRequester.freeFocus()
        }
    }
    val listState = rememberLazyListState()

    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // The focusRequester targets the whole list, and focusGroup lets the entry request reach a
        // row inside it.
        LazyColumn(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentSize()
                .focusRequester(secondColumnFocusRequester)
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(appDimens.value6dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
        ) {
            // Each row's click handler is remembered per item and onActionFunc, so the row keeps
            // the same instance across recompositions.
            items(items) { item ->
                val onClick = remember(item, onActionFunc) { GuestScreenItemClick(item, onActionFunc) }
                StbSettingsColumnItem(
                    item = item,
                    uiState = uiState,
                    onClick = onClick,
                    onFocusChanged = onItemFocused,
                    onKeyLeft = onKeyLeft,
                )
            }
        }
        // Only when the isNoraGo config flag is set is the button shown, anchored at the bottom
        // centre and lifted by value83dp of padding.
        if (AppConfigProvider.config.isNoraGo) {
            Box(
                Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value83dp),
                contentAlignment = Alignment.TopStart,
            ) {
                val changeProviderFocusRequester = remember { FocusRequester() }
                // Keyed on onActionFunc, so the click lambda is rebuilt only when the action sink
                // changes.
                val changeProviderClick = remember(onActionFunc) {
                    {
                        onActionFunc(BrainAction.ChangeProviderAction)
                    }
                }
                StbSettingsTextButton(
                    text = R.string.change_provider,
                    onClick = changeProviderClick,
                    requester = changeProviderFocusRequester,
                    onLeft = onKeyLeft,
                )
            }
        }
    }
}

/**
 * One guest settings row. It takes focus on entry when it is the entry the user came back from (or
 * the main screen entry); Sign in is followed by a gap.
 */
@Composable
internal fun StbSettingsColumnItem(
    item: StbSettingsScreenItems,
    uiState: StbSettingsUiState.GuestScreen,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onKeyLeft: (FocusRequester) -> Unit,
) {
    // Each row holds its own requester and hands it to onKeyLeft, so the handler receives the row
    // the key press came from.
    val requester = remember { FocusRequester() }
    // If both checks match different rows, for example the previous-state row and the MainScreen
    // row, both ask for focus on start.
    StbSettingsItem(
        modifier = Modifier.onFocusChanged { onFocusChanged(it.isFocused) },
        requestFocusOnStart = item.state == uiState.previousState || item.state is SettingsDomainState.MainScreen,
        onClick = onClick,
        onKeyLeft = { onKeyLeft(requester) },
        title = LocalAppLocalizator.current.engine.translateById(item.stringRes),
        showArrow = false,
        requester = requester,
    )
    if (item == StbSettingsScreenItems.SignIn.INSTANCE) {
        Spacer(Modifier.height(appDimens.value40dp))
    }
}
