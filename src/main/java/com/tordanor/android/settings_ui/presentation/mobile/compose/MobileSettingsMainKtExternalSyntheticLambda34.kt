package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

// Click handlers of the row arrows: case 0 scrolls with false, the other case with true.
class MobileSettingsMainKtExternalSyntheticLambda34(
    val state: LazyListState,
    val scope: CoroutineScope,
    val classId: Int,
) : Function0<Unit> {

    override operator fun invoke() {
        when (classId) {
            // The flag is the only difference between the cases. Any classId other than 0 passes
            // true.
            0 -> scrollToPageStart(state, scope, false)
            else -> scrollToPageStart(state, scope, true)
        }
    }
}
