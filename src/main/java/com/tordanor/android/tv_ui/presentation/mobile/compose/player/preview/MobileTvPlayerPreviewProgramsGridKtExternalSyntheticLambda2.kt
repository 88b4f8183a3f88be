/*
 * Fills the programs LazyColumn with one header item that takes the colour, then one item per
 * entry in programs. Each program row is drawn by the ...Default3 content. It receives the same
 * list twice, once to index into and once to find the last index, along with the time column
 * width, the availability flag, the click callback and the shared selectedProgramParams state.
 * That state marks which rows are live or focused.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreenKtExternalSyntheticLambda3
import com.tordanor.android.settings_ui.presentation.stb.compose.ItemsIndexedContentType
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

import kotlinx.collections.immutable.PersistentList

// Content of the programs LazyColumn: a header item followed by one item per program
public final /* synthetic */ class MobileTvPlayerPreviewProgramsGridKtExternalSyntheticLambda2 public constructor(
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val color: Color,
    private val timeWidth: Dp,
    private val contentAvailable: Boolean,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : (LazyListScope) -> Unit {
    public override fun invoke(lazyListScope: LazyListScope) {
        // The header reuses MobileGlobalSearchScreenKtExternalSyntheticLambda3, built with the
        // colour and the argument 2 as given.
        val header = MobileGlobalSearchScreenKtExternalSyntheticLambda3(color, 2)
        lazyListScope.item(
            content = composableLambdaInstance(1887069800, true, header) as @Composable LazyItemScope.() -> Unit,
        )
        val list = programs
        val size = list.size
        // The content type is derived per index from the same list the rows read, so rows and
        // types stay in step.
        val contentType = ItemsIndexedContentType(list, 9)
        // programs is passed as both items and programs, so isLast in the row is computed against
        // the very list being indexed.
        val itemContent = MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContentLambda70InlinedItemsIndexedDefault3(
            list,
            list,
            timeWidth,
            contentAvailable,
            onProgramClick,
            selectedProgramParams,
        )
        // Rows get no key (null), so Compose tells them apart by position; with an empty programs
        // list only the header is shown.
        lazyListScope.items(
            size,
            null,
            contentType,
            composableLambdaInstance(2039820996, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
