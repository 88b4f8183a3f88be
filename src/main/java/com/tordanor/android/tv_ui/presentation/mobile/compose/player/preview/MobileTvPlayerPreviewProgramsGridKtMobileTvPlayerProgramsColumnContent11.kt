/*
 * Reads the current player once and, if the player has a media info engine, collects that engine's
 * media info state for as long as the coroutine lives. Each emission goes to a collector built
 * from programs and selectedProgramParams, and that collector alone decides how the selection
 * state changes.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.material.ripple.`RippleNode$onAttach$1$1`
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlin.reflect.KFunction0

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Follows the player's media info state to keep the selected program params up to date
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent11 public constructor(
    private val playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
    private val programs: PersistentList<SmartCatchUpProgrammeItem>,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : suspend (CoroutineScope) -> Unit {

    public override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The StateFlow is sampled once at start, so a player set later is not picked up by this
        // run.
        val player: TordanorMediaObject? = playerItemStateFlow.invoke().value
        val engine: BaseMediaInfoEngine? = if (player != null) player.provideMediaInfoEngine() else null
        // With no programs or no engine there is nothing to follow, so the block returns without
        // collecting.
        if (programs.isEmpty() || engine == null) {
            return Unit
        }
        val mediaInfoState = engine.getMediaInfoState()
        // collect suspends until the flow ends or the coroutine is cancelled, so this block holds
        // its coroutine for that whole time; a null state skips collection.
        if (mediaInfoState != null) mediaInfoState.collect(`RippleNode$onAttach$1$1`(6, programs, selectedProgramParams))
    }
}
