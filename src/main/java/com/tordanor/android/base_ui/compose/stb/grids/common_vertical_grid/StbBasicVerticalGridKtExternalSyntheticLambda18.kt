/*
 * Restart body for StbBasicVerticalGridForExtendedTvShowContent_7vvnJis: it holds every argument
 * of one call and, given a composer, calls that function again with the same values. Only p1, the
 * composer, is read. Both flag words are remapped before the call, and defaultFlags is passed as
 * stored.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

class StbBasicVerticalGridKtExternalSyntheticLambda18(
    val modifier: Modifier,
    val gridState: LazyGridState,
    val spacing: Float,
    val onRetry: () -> Unit,
    val header: Function2<*, *, *>?,
    val pagingSource: PagingSource<*, *>?,
    val entity: BaseNameEntity?,
    val itemContent: Function7<*, *, *, *, *, *, *, *>?,
    val verticalSpacing: Float,
    val enabled: Boolean,
    val content: Function5<*, *, *, *, *, *>?,
    val columns: GridCells?,
    val focusHelper: ListFocusHelper?,
    val changed: Int,
    val changedExtra: Int,
    val defaultFlags: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // ORing 1 sets bit 0 of the first flag word before remapping, so stored flags 0x10 go in
        // as 0x11 and the callee's shouldExecute check is told to run. The second word is remapped
        // without this bit.
        val updatedChanged = Updater.updateChangedFlags(changed or 1)
        val updatedChangedExtra = Updater.updateChangedFlags(changedExtra)
        StbBasicVerticalGridKt.StbBasicVerticalGridForExtendedTvShowContent_7vvnJis(
            modifier,
            gridState,
            spacing,
            onRetry,
            header,
            pagingSource,
            entity,
            itemContent,
            verticalSpacing,
            enabled,
            content,
            columns,
            focusHelper,
            composer,
            updatedChanged,
            updatedChangedExtra,
            defaultFlags
        )
        return Unit
    }
}
