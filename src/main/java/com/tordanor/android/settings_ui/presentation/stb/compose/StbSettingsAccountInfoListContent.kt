/*
 * Fills a lazy list with one Stb settings row per named item for the account settings screen. Each
 * row's title comes from the current localizer. Its start focus depends on the UI state's previous
 * account state. A click reports an UpdateModelAction through onActionFunc.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems

class StbSettingsAccountInfoListContent(
    private val namedItems: List<StbSettingsScreenItems>,
    private val uiState: StbSettingsUiState.AccountSettings,
    private val onActionFunc: (SettingsAction) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            // The index is ignored, and each entry of namedItems yields exactly one
            // StbSettingsItem; an empty list adds no rows.
            itemsIndexed(namedItems) { _, item ->
                val focusRequester = remember { FocusRequester() }
                // Every item's state must be an AccountInfoScreen, or this cast throws
                // ClassCastException. The unwrapped internal state is remembered per row.
                val screenState = remember { (item.state as SettingsDomainState.AccountInfoScreen).internalAccountState }
                // A row takes the focus on start when it matches the previous account state;
                // ChangeUsername rows always ask it (the later row wins when both do).
                val isSelected = screenState == uiState.previousState || screenState is InternalAccountState.ChangeUsername
                // The click sends the item's full domain state, not the unwrapped internal state
                // that is used for focus.
                StbSettingsItem(
                    title = LocalAppLocalizator.current.translateStringRes(item.stringRes),
                    requestFocusOnStart = isSelected,
                    requester = focusRequester,
                    onClick = {
                        onActionFunc.invoke(SettingsAction.UpdateModelAction(6, item.state))
                    },
                )
            }
        }
    }
}
