/*
 * Builds the body of one EPG card in a column. When it first enters composition, it gives the
 * selection back to this card if the list is waiting for this index. It then draws the extra
 * composable and a ProgramCard built from the item's EPG programme. Selection goes through the
 * shared screen state listener, the same one the focus listener uses.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.ListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.utils.device.ProgramCard

class EpgCardContent(
    private val screenStateListener: StbBaseListScreenStateListener,
    private val index: Int,
    private val requester: FocusRequester,
    private val specialProvider: @Composable () -> Unit,
    private val item: SmartCatchUpProgrammeItem,
    private val isCatchup: Boolean,
    private val isLive: Boolean,
    private val source: MutableInteractionSource
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            // Restores the selection on this card when the list waits for its index
            DisposableEffect(Unit) {
                (screenStateListener.listScreenState.value as ListScreenState).let {
                    // Both tests must pass, so only the card whose index matches the awaited
                    // selection claims it. Other cards composing at the same time leave the
                    // selection alone.
                    if (it.isNeedWaitIndex && it.currentSelectedGridIndex == index) {
                        screenStateListener.updateSelected(
                            index,
                            FocusHelper(requester, false),
                            null,
                            false
                        )
                    }
                }
                // There is nothing to release here. The effect is keyed on Unit, so it runs once
                // each time this card enters composition.
                onDispose { }
            }

            specialProvider()

            // Start, stop and title are null when the item has no EPG programme. The card is
            // marked as a future record when its start is later than now. A missing start counts
            // as 0, so a null start gives 0 > now, which is false.
            ProgramCard(
                catchupStartTime = item.epgProgramme?.startMillis,
                catchupStopTime = item.epgProgramme?.stopMillis,
                catchupTitle = item.epgProgramme?.title,
                modifier = Modifier,
                isRecord = isCatchup,
                isLive = isLive,
                isFocused = true,
                source = source,
                isSmall = false,
                uiFutureRecord = (item.epgProgramme?.startMillis ?: 0L) > System.currentTimeMillis()
            )
        }
    }
}
