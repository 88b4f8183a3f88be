/*
 * Holds every argument of MobileTvPlayerProgramsColumn, plus the changed bits it was first called
 * with, so Compose can run that composable again by itself when its restart scope is invalidated.
 * invoke uses the composer it is given but ignores the changedFlags argument. It passes the stored
 * changed value with bit 1 set through updateChangedFlags, and the callee reads that bit as an
 * order to execute rather than skip.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

import kotlin.reflect.KFunction0

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.StateFlow

// Restarts MobileTvPlayerProgramsColumn with the captured arguments when its scope recomposes
public final /* synthetic */ class MobileTvPlayerPreviewProgramsGridKtExternalSyntheticLambda1 public constructor(
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val modifier: Modifier,
    private val color: Color,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val contentAvailable: Boolean,
    private val playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    public override fun invoke(composer: Composer, changedFlags: Int) {
        // Only the stored changed value, never changedFlags, decides which arguments the callee
        // treats as unchanged; the set bit 1 forces the body to run.
        MobileTvPlayerProgramsColumn(
            programs,
            modifier,
            color,
            onProgramClick,
            contentAvailable,
            playerItemStateFlow,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
