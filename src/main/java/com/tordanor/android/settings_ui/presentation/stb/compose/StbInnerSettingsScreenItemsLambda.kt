/*
 * Fills a lazy list for the set-top-box inner settings screen, emitting one focusable
 * StbSettingsItem per entry in items with a translated title and a subtitle from getEndText. Each
 * row holds its subtitle in its own state and recomputes it whenever one of the four shared
 * MutableStates changes, so edits made elsewhere show up in the list. A 40dp gap is placed above
 * one row. The row whose state matches settings.previousState, or the VideoAudioPreferences row,
 * asks for focus at start. invoke hands all this to LazyListScope.items.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems

/**
 * The four MutableStates are read only as effect keys; their values never reach getEndText
 * directly.
 */
class StbInnerSettingsScreenItemsLambda(
    private val items: List<StbSettingsScreenItems>,
    private val settings: StbSettingsUiState.InnerSettings,
    private val getEndText: (StbSettingsScreenItems) -> String,
    private val timeFormatState: MutableState<String>,
    private val autoPlayState: MutableState<String>,
    private val contentPinState: MutableState<String>,
    private val profilesPinState: MutableState<String>,
    private val onItemClick: (StbSettingsScreenItems) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        val count = items.size
        val key: ((index: Int) -> StbSettingsScreenItems)? = null
        val contentType: (index: Int) -> Any? = { null }
        // Each item's state must be a SettingsDomainState.GlobalScreen, since the cast in this row
        // throws otherwise.
        val itemContent: @Composable LazyItemScope.(index: Int) -> Unit = { i: Int ->
            val sectionItem = items[i]
            val requester = remember { FocusRequester() }
            val sectionValue = remember(sectionItem) {
                // Seeded once per row item. After that, only the effects below update it, so getEndText
                // is not re-run on every recomposition.
                mutableStateOf(getEndText(sectionItem))
            }

            LaunchedEffect(
                timeFormatState.value,
                autoPlayState.value,
                contentPinState.value
            ) {
                // Effects also run on first composition, so getEndText runs twice for a new row:
                // once when the state is seeded and once here.
                sectionValue.value = getEndText(sectionItem)
            }

            LaunchedEffect(profilesPinState.value) {
                // Any change to the profile PIN label recomputes the subtitle of every composed
                // row, not just the PIN row.
                sectionValue.value = getEndText(sectionItem)
            }

            val state = remember(sectionItem) { (sectionItem.state as SettingsDomainState.GlobalScreen).internalGlobalStates }
            val isDividerVisible =
                state == settings.previousState || state is InternalGlobalStates.VideoAudioPreferences

            // The gap goes above the item that follows AutoPlayChannel, or above index 3 when it is absent
            val contentSecondFreeChannelIndex =
                items.indexOf(StbSettingsScreenItems.AutoPlayChannel.INSTANCE)
            val spacerIndex = if (contentSecondFreeChannelIndex >= 0) {
                // If AutoPlayChannel is last in items, this index is past the end and no row gets
                // the gap.
                contentSecondFreeChannelIndex + 1
            } else {
                // With three or fewer items and no AutoPlayChannel, no index equals 3, so no gap
                // is drawn.
                3
            }

            when (i) {
                // The spacer is emitted inside the row's own content, above its item, so it
                // scrolls and is recycled together with that row.
                spacerIndex -> Spacer(
                    modifier = Modifier
                        .height(appDimens.value40dp)
                )
            }

            StbSettingsItem(
                modifier = Modifier.testTag("settings_item_${sectionItem::class.simpleName}"),
                requestFocusOnStart = isDividerVisible,
                onClick = { onItemClick(sectionItem) },
                title = LocalAppLocalizator.current.engine.translateById(sectionItem.stringRes),
                subtitle = sectionValue.value,
                requester = requester
            )
        }

        // With a null key, items are keyed by position, so row state that must follow the item is
        // remembered with the item as its key.
        it.items(count, key, contentType, itemContent)
    }
}
