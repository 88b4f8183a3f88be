/*
 * Draws one row of the programs list for a given index. It picks the item, builds or reuses that
 * item's click handler, and works out from selectedProgramParams whether the row is live, focused,
 * first or last. It then emits MobileTvPlayerPreviewProgramItem followed by a 1 dp divider inset
 * by value16dp. Because the row reads selectedProgramParams.value, writes from the periodic job
 * and the media info job redraw the rows.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

import kotlinx.collections.immutable.PersistentList

// Item content of the programs list: the program row followed by a divider
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContentLambda70InlinedItemsIndexedDefault3 public constructor(
    private val items: List<SmartCatchUpProgrammeItem>,
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val timeWidth: Dp,
    private val contentAvailable: Boolean,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Marks which arguments changed since the last composition
        var dirty: Int = changed
        // Bits in mask 6 describe the item scope. When the caller left them at 0, composer.changed
        // fills them in: 4 if the scope changed, 2 if it is the same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        // Bits in mask 0x30 do the same for index: 32 if it changed, 16 if it is the same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // For example, changed 0 with both arguments the same gives dirty 2 or 16 = 18, and 18 and
        // 0x93 = 18, which is not 146, so the row runs. A skip also needs bit 128 from the caller
        // and bit 1 clear.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // index must lie inside items; items and programs are the same list in the caller.
            val item: SmartCatchUpProgrammeItem = items[index]
            composer.startReplaceGroup(-937669139)
            // Keying the movable group by item.hashCode() lets the remembered handler travel with
            // its item when rows move. Two items with equal hashes would share a key.
            composer.startMovableGroup(1770867926, item.hashCode())
            // The handler is built once per group and reused until contentAvailable or
            // onProgramClick changes.
            val handlerInputsChanged = composer.changed(contentAvailable) or composer.changed(onProgramClick)
            var click: Any? = composer.rememberedValue()
            // Both composer.changed calls above are joined with or rather than ||, so each always
            // runs and keeps its slot in order. Composer.Empty marks a first composition, which
            // has no handler yet.
            if (handlerInputsChanged || click == Composer.Empty) {
                click = MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent312Click11(
                    item,
                    contentAvailable,
                    onProgramClick,
                    selectedProgramParams,
                )
                composer.updateRememberedValue(click)
            }
            val onClick = click as () -> Unit

            // The row is live only when the stored live hash equals this item's hash. For example,
            // stored 42 and item hash 42 makes the row live, and its click handler then ignores
            // taps; null params or a null hash give false.
            val value: SelectedProgramParams? = selectedProgramParams.value
            val isLive: Boolean
            if (value != null) {
                val liveProgramHash: Int? = value.liveProgramHash
                isLive = liveProgramHash != null && item.hashCode() == liveProgramHash
            } else {
                isLive = false
            }
            val isFirst: Boolean = index == 0
            // With a single program, index 0 is both first and last.
            val isLast: Boolean = index == programs.lastIndex
            val focusValue: SelectedProgramParams? = selectedProgramParams.value
            val isFocused: Boolean
            if (focusValue != null) {
                val focusedProgramHash: Int? = focusValue.focusedProgramHash
                isFocused = focusedProgramHash != null && item.hashCode() == focusedProgramHash
            } else {
                isFocused = false
            }
            MobileTvPlayerPreviewProgramItem(item, isLive, onClick, isLast, isFirst, timeWidth, isFocused, composer, 196992)
            val opacityLight10 = getAppColors(composer).border.opacityLight10
            val value16dp = getAppDimens(composer).value16dp
            // A divider follows every row, the last one included.
            HorizontalDivider(Modifier.padding(horizontal = value16dp), 1.dp, opacityLight10, composer, 48)
            composer.endMovableGroup()
            composer.endReplaceGroup()
        } else {
            // A skip leaves the row's previous output in place.
            composer.skipToGroupEnd()
        }
    }
}
