package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.ContentState
import kotlinx.coroutines.delay
import kotlin.reflect.KFunction

@Composable
fun MobileLiveEventsMainScreenVerticalGrid(
    modifier: Modifier,
    source: PagingSource<LiveEvent>?,
    id: Int,
    selectedEventId: Int?,
    onAction: KFunction<Unit>,
    type: SourceDataType,
) {
    // Remembered once, so every recomposition passes the same placeholder instance.
    val focusedContent: LiveEvent = remember {
        LiveEvent(null, null, true, -1, false, "")
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        val stateFlow = remember {
            val specialId = source?.specialId()
            // A source counts as loaded only when its specialId equals id. A null source, a null
            // specialId or a mismatch (specialId 7, id 3) gives LOADING.
            val loadingValue = if (source != null && specialId != null && id == specialId) {
                if (source.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            } else {
                ContentState.LOADING
            }
            mutableStateOf(loadingValue)
        }

        // Reruns when source or id changes. It applies the same rule as the remembered initial
        // value, so the first frame already shows the right state.
        LaunchedEffect(key1 = source, key2 = id) {
            val sourceSpecialId = source?.specialId()
            val newState = if (source != null && sourceSpecialId != null && id == sourceSpecialId) {
                if (source.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            } else {
                ContentState.LOADING
            }

            if (newState is ContentState.CONTENT && stateFlow.value is ContentState.CONTENT) {
                // Content replaced by content: pass through LOADING first
                stateFlow.value = ContentState.LOADING
                // LOADING stays set for 150 ms before the new content state replaces it.
                delay(150)
                stateFlow.value = newState
            } else if (newState != stateFlow.value) {
                stateFlow.value = newState
            }
        }

        // Fades whenever the source instance changes.
        Crossfade(
            targetState = source,
            modifier = Modifier.fillMaxWidth(),
            label = "",
            content = {
                MobileLiveEventsContent(type, selectedEventId, focusedContent, onAction)
            },
        )
    }
}
