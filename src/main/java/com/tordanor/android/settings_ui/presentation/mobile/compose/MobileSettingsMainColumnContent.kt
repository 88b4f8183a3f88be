/*
 * Builds the column content for the main mobile settings screen as a lambda with a ColumnScope
 * receiver, so the caller must run it inside a Column; the function itself is not composable.
 * Which item blocks appear depends on isKidsProfile and on the account name and partners data. A
 * weighted spacer fills the leftover height so the log out button sits at the bottom, lifted by
 * bottomPadding. The log out button only sets logOutDialogState to true, leaving the dialog to
 * whatever reads that state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton

import kotlin.reflect.KFunction1

/**
 * Column content of the main mobile settings screen: the item blocks for the
 * current profile kind and the log out button at the bottom.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun MobileSettingsMainColumnContent(
    isKidsProfile: Boolean,
    accountName: String,
    onSettingsClick: (domainState: SettingsDomainState) -> Unit,
    onMyListClick: KFunction1<SettingsDomainState, Unit>,
    partners: RowWrapper?,
    partnersSelectedId: Int?,
    bottomPadding: Dp,
    logOutDialogState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Spacer(modifier = Modifier.height(getAppDimens().value40dp))
    if (!isKidsProfile) {
        // An empty account name hides the account block, while the My List and general settings
        // blocks still show.
        if (accountName.isNotEmpty()) {
            MobileAccountSettingsItemsBlock(onSettingsClick = onSettingsClick)
        }

        // My List comes before partners and general settings in the regular profile order.
        MobileMyListSettingsItemsBlock(onMyListClick = onMyListClick)
        // The partners row needs a non-null RowWrapper with at least one item; null or an empty
        // item list adds nothing and leaves no gap.
        partners?.let {
            // Partner clicks reuse onMyListClick, and partnersSelectedId may be null when no
            // partner is selected.
            if (partners.items.size > 0) PartnersRow(
                partnerRow = partners,
                onMyListClick = onMyListClick,
                partnersSelectedId = partnersSelectedId,
            )
        }
        // General settings always follow, whatever the account name or partners state.
        MobileSettingsItemsBlock(onSettingsClick)
    } else {
        // A kids profile gets only My List and the kids items, with no account, partners or
        // general settings blocks.
        MobileMyListSettingsItemsBlock(onMyListClick = onMyListClick)
        // Kids items route through the same onSettingsClick as the regular blocks.
        MobileSettingsKidsProfileItemsBlock(onSettingsClick = onSettingsClick)
    }

    Spacer(modifier = Modifier.weight(1f))

    ActionTextButton(
        modifier = Modifier
            .padding(bottom = bottomPadding)
            .semantics {
                // Exposes this button's test tags as resource ids for UI automation; it also
                // covers any tags in its descendants.
                testTagsAsResourceId = true
            },
        text = LocalAppLocalizator.current.engine.translateById(R.string.log_out),
        onClick = { logOutDialogState.value = true })
}
