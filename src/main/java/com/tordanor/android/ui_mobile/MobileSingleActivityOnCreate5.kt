/*
 * Listens for main-frame events while the activity is at least created. A language change
 * refreshes the locale and then recreates the activity, and a finished maintenance replays the
 * activity's current intent through performIntent.
 */
package com.tordanor.android.ui_mobile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MobileSingleActivity.onCreate5() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        // collectLatest cancels an unfinished handler when a newer event arrives, so only the most
        // recent event is fully handled.
        viewModel.mainFrameUseCase.mainFrameEvent.collectLatest {
            SPlog.d(
                "MAINFRAME_UI_activity",
                "mainframe event ${it?.event}"
            )
            val screenName = MobileSingleActivity.currentUnifiedScreenName

            SPlog.d("MAINFRAME_UI_activity", "mainframe event ${it?.event}")

            when (it?.event) {
                is MainFrameEvent.UpdateLangEvent -> {
                    I18nEngineProvider.i18nEngine.updateLocale()
                    // Recreation runs after updateLocale so that the rebuilt views pick up the new
                    // locale.
                    this@onCreate5.recreate()
                }
                // A push that started the app waited for the login and the channels its maintenance loads.
                is MainFrameEvent.MaintenanceFinished -> intent?.let { performIntent(it) }
                else -> Unit
            }
        }
    }
}
