/*
 * Starts a periodic job on the given scope through launchPeriodicAsyncWithDispatcherIO and returns
 * without waiting for it. On each tick the job runs ...Content211, which works out the live
 * program again and updates selectedProgramParams only when the live program differs. The job
 * lives as long as the scope it is launched on.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsyncWithDispatcherIO
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope

// Re-checks the live program every minute
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent21 public constructor(
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : suspend (CoroutineScope) -> Unit {

    public override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Both numeric arguments are 60_000 ms, one minute each; their exact roles are set by
        // launchPeriodicAsyncWithDispatcherIO.
        coroutineScope.launchPeriodicAsyncWithDispatcherIO(
            60_000L,
            MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent211(programs, selectedProgramParams),
            60_000L,
        )
    }
}
