/*
 * Jumps the list to the selected audio language without animation, waits one frame, then calls
 * saveRequest on the first item's requester.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun scrollToSelectedAudioLang(
    listState: LazyListState,
    firstItemRequester: FocusRequester,
    selectedLang: MutableIntState
) {
    listState.scrollToItem(selectedLang.intValue)
    // The wait lets items at the new scroll position be laid out before the requester is used.
    awaitFrame()
    firstItemRequester.saveRequest()
}
