package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import kotlin.reflect.KFunction

/**
 * The phone EPG's content: the programme guide of the state's channels, starting on its selected
 * channel, below the top bar while that shows. onAction takes the guide's actions; previewKey is
 * what the channel preview shows.
 */
@Composable
fun MobileEpgMainScreen(
    onAction: KFunction<Unit>,
    uiState: EpgMainUiState.Content,
    isTopBarEnable: Boolean,
    previewKey: KFunction<*>,
) {
    MobileEpgGridComponent(
        Modifier
            .fillMaxSize()
            .padding(top = if (isTopBarEnable) getAppDimens().value64dp else 0.dp),
        uiState.selectedItem?.id,
        uiState.source,
        onAction,
        previewKey,
        uiState.type,
    )
}
