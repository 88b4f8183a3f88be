/*
 * Fills the app-language list from the app config, sorted without regard to case. It then animates
 * the list to the selected index and waits one frame before calling saveRequest on the first
 * item's requester.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun scrollToSelectedAppLang(
    listState: LazyListState,
    firstItemRequester: FocusRequester,
    appLangList: MutableState<List<String>>,
    selectedLang: MutableIntState
) {
    val appLangsList = AppConfigProvider.config.appLangsList
    // Sorting uses uppercase keys, so ["fr","EN","de"] becomes ["de","EN","fr"].
    appLangList.value = appLangsList.map { it.language }.sortedBy { it.uppercase() }

    // selectedLang is a position in this sorted list. The call suspends until the animation ends,
    // so the focus step comes after it.
    listState.animateScrollToItem(selectedLang.intValue)
    awaitFrame()
    firstItemRequester.saveRequest()
}
