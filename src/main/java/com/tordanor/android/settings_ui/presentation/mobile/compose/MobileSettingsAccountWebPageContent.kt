/*
 * Lays out the account settings screen inside a column: a header with a back button, then a
 * WebView showing the portal link that fills the remaining height. The header back button and the
 * system back action both go through one shared ChangeToMainScreenAction, so either returns to the
 * main settings screen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsAccountWebPageContent(
    private val changeScreen: (SettingsDomainState) -> Unit,
    private val portalLink: String,
) {
    @Composable
    fun ColumnScope.invoke() {
        // Keyed on changeScreen, so the same action instance survives recompositions until the
        // callback itself changes.
        val onBack = remember(changeScreen) { ChangeToMainScreenAction(changeScreen) }
        // Keyed on onBack, so the header action is rebuilt only when the shared back action is
        // rebuilt.
        val onHeaderBack = remember(onBack) { HeaderBackAction(onBack) }
        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.translateStringRes(R.string.account_settings),
            backClick = onHeaderBack,
            isBackBtnVisible = true,
            leftPadding = 0.dp,
        )
        // Weight 1f gives the WebView all column height left after the header. A new portalLink
        // produces new factory and update instances.
        AndroidView(
            factory = remember(portalLink) { WebViewFactory(portalLink) },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            update = remember(portalLink) { WebViewUpdate(portalLink) }
        )
        // Wraps the same onBack, so system back matches the header button.
        val onBackAction = remember(onBack) { BackHandlerAction(onBack) }
        BackHandler(onBack = onBackAction)
    }
}
