/*
 * Lays out the seasons grid inside a width-constrained box for the player's season picker. Each
 * non-skipped composition reuses a remembered click wrapper, reset effect and focus-tracking
 * lambda. It passes them, with the box's maxWidth and the current selectedSeasonItem, to
 * StbTvShowsDetailsSeasonsExtendedType. selectedSeasonsGridRequester is shared state:
 * SeasonsResetEffect clears it when the show changes, SeasonsFocusGridItemLambda fills it from
 * grid items, and the description lambdas use it to move focus.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.utils.StbTvShowsDetailsSeasonsExtendedType

import kotlin.reflect.KFunction1

import kotlinx.coroutines.CoroutineScope

class SeasonsBoxContent(
        private val selectedShow: TvShow,
        private val seasonSource: PagingSource<BaseIdEntity>?,
        private val onShowExpandedDescription: Function2<BaseNameEntity, FocusRequester, Unit>,
        private val updateExtendedStateLambda: (StbTvShowsExtendedState) -> Unit,
        private val onActionFunc: KFunction1<Int, Unit>,
        private val onSeasonClick: Function1<TvShowSeason, Unit>,
        private val selectedSeasonsGridRequester: MutableState<FocusRequester?>,
        private val selectedSeasonItem: MutableState<TvShowSeason?>
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(param1: BoxWithConstraintsScope, param2: Composer, param3: Int) {
        // mark the scope as changed when the caller didn't say, then skip if nothing changed
        val dirty = if ((param3 and 0xe) == 0) param3 or (if (param2.changed(param1)) 4 else 2) else param3
        // This is the same skip check as the episodes box: dirty 0x12 masks to 18 and the body is
        // skipped while the composer skips, while dirty 0x14 masks to 0x10 and the body runs.
        if ((dirty and 0x5b) == 18 && param2.skipping) {
            param2.skipToGroupEnd()
        } else {
            param2.startReplaceGroup(-2139920782)
            var clickedLambda = param2.rememberedValue()
            if (clickedLambda === Composer.Empty) {
                clickedLambda = SeasonsClickedLambda(onSeasonClick)
                param2.updateRememberedValue(clickedLambda)
            }
            param2.endReplaceGroup()

            param2.startReplaceGroup(-2139914798)
            var resetEffect = param2.rememberedValue()
            if (resetEffect === Composer.Empty) {
                resetEffect = SeasonsResetEffect(selectedSeasonsGridRequester)
                param2.updateRememberedValue(resetEffect)
            }
            param2.endReplaceGroup()
            // The effect is keyed on selectedShow, so switching to another show relaunches it and
            // clears the stored requester. The next grid item that reports itself as initial then
            // takes focus again.
            AnchoredGroupPath.LaunchedEffect(param2, selectedShow, resetEffect as suspend CoroutineScope.() -> Unit)

            param2.startReplaceGroup(-2139909043)
            // The focus lambda holds the MutableState objects rather than their values, so
            // building it only once still lets every call read and write current state.
            var focusGridItemLambda = param2.rememberedValue()
            if (focusGridItemLambda === Composer.Empty) {
                focusGridItemLambda = SeasonsFocusGridItemLambda(
                        selectedSeasonsGridRequester,
                        selectedSeasonItem
                )
                param2.updateRememberedValue(focusGridItemLambda)
            }
            param2.endReplaceGroup()

            StbTvShowsDetailsSeasonsExtendedType(
                    focusGridItemLambda as Function2<FocusHelperAlias, TvShowSeason, Unit>,
                    selectedSeasonItem.value,
                    selectedShow,
                    seasonSource,
                    param1.maxWidth,
                    onShowExpandedDescription,
                    updateExtendedStateLambda,
                    clickedLambda as Function1<TvShowSeason, Unit>,
                    null,
                    false,
                    onActionFunc,
                    true,
                    param2,
                    918749190,
                    48,
                    0
            )
        }
    }


}

private typealias FocusHelperAlias = com.tordanor.android.base_ui.compose.common.entity.FocusHelper
