/*
 * Shows the account details (expiration, account id, organization, devices) as title-value rows
 * under a title. Below them comes an actionable list, only when the config allows in-app
 * credential change. The list rows come from getItemsListByUiState once, and
 * StbSettingsAccountInfoListContent draws them with the current uiState and onActionFunc. Back,
 * like the other exit paths, goes through onActionFunc as SettingsAction.OnBackAction.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction1

/**
 * Holds no screen state of its own beyond the remembered back lambda and item list. Everything
 * shown is read from settings, uiState and the config on each composition.
 */
@Composable
fun StbSettingsAccountInfoScreen(
    settings: SettingsDataDTO?,
    onActionFunc: KFunction1<SettingsAction, Unit>,
    uiState: StbSettingsUiState.AccountSettings,
) {
    // Keyed on onActionFunc, so the back lambda is recreated only when the callback changes.
    val onBackClicked: () -> Unit = remember(onActionFunc) {
        {
            onActionFunc.invoke(SettingsAction.OnBackAction)
        }
    }

    // Receives the remembered lambda, so BackHandler sees the same callback object between
    // recompositions.
    BackHandler(onBack = onBackClicked)

    // Built once without keys, so later uiState values do not rebuild this list. Only
    // accountInfoItems gets the current uiState.
    val viewList: List<StbSettingsScreenItems> = remember {
        getItemsListByUiState(uiState, false)
    }

    Column(
        modifier = Modifier
            .fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier
                .size(getAppDimens().value243dp),
        )

        StbTextTitle0_1Bold(color = getAppColors().textAndIcons.primary, text = LocalAppLocalizator.current.translateStringRes(R.string.account_details))

        Spacer(
            modifier = Modifier
                .size(getAppDimens().value56dp),
        )

        // Null settings or null fields fall back to an empty string, so each row still renders
        // rather than being hidden.
        StbSettingsAccountDetailsItem(R.string.expiration_time, DateFormatUtils.getExpirationTime(settings?.expirationTime ?: ""))

        Spacer(
            modifier = Modifier
                .size(getAppDimens().value16dp),
        )

        // A missing account id shows as an empty value.
        StbSettingsAccountDetailsItem(R.string.account_id, settings?.accountId ?: "")

        Spacer(
            modifier = Modifier
                .size(getAppDimens().value16dp),
        )

        // The organization row shows the packageName field.
        StbSettingsAccountDetailsItem(R.string.organization, settings?.packageName ?: "")

        Spacer(
            modifier = Modifier
                .size(getAppDimens().value16dp),
        )

        // devices is shown as is, with the same empty fallback.
        StbSettingsAccountDetailsItem(R.string.devices, settings?.devices ?: "")

        Spacer(
            modifier = Modifier
                .size(getAppDimens().value80dp),
        )

        // The actionable list exists only when config enables in-app credential change. Otherwise
        // this screen shows details only.
        if (AppConfigProvider.config.isInAppCredentialChangeEnable) {
            // Remembered inside the branch, so the scroll position exists only while the list is
            // shown.
            val lazyListState = rememberLazyListState()

            // focusGroup keeps D-pad focus moving within the list as one group. The rows and their
            // clicks come from StbSettingsAccountInfoListContent.
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .wrapContentSize()
                    .focusGroup(),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
                contentPadding = PaddingValues(all = getAppDimens().value6dp),
                reverseLayout = false,
                content = StbSettingsAccountInfoListContent(viewList, uiState, onActionFunc),
            )
        }
    }
}
