/*
 * Wraps four unrelated composable calls in one Function2<Composer, Int, Unit> type, chosen by a
 * variant number that each public constructor fixes. Each constructor packs its typed arguments
 * into seven untyped slots plus a Boolean flag, sometimes in a different order than it receives
 * them. Invoke casts the slots back and calls the matching composable with the composer. Variant 0
 * draws StbCommonErrorScreen, 1 the movie-night expanded description rows, 2 the TV main screen
 * grid, and any other value the player control state buttons.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedDescriptionRows
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridComponent
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsStateButtons

import kotlin.reflect.KFunction

/**
 * What each slot holds is known only through variant. A new constructor must keep its slot order
 * in step with the casts in the matching branch of invoke, or the casts throw at composition time.
 */
class StbErrorScreenContentLambda private constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val flag: Boolean,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?
) : Function2<Composer, Int, Unit> {

    /**
     * Variant 0 stores its arguments in the same order StbCommonErrorScreen takes them, with the
     * three actions in the fifth to seventh slots.
     */
    constructor(
        message: String,
        model: ErrorScreenModel,
        secondMessage: String?,
        focusRequester: FocusRequester,
        flag: Boolean,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit
    ) : this(0, message, model, secondMessage, focusRequester, flag, firstAction, secondAction, thirdAction)

    /**
     * Variant 1 stores dto in the second slot and state in the third, and invoke swaps them back
     * when it calls the description rows.
     */
    constructor(
        modifier: Modifier,
        flag: Boolean,
        state: StbMovieNightExpandedState,
        dto: ListDto,
        callback: Function1<*, *>,
        focusRequester: FocusRequester,
        functionRef: KFunction<*>,
        contentState: StbDetailsContentUiState
    ) : this(1, modifier, dto, state, focusRequester, flag, callback, functionRef, contentState)

    /**
     * Variant 2 swaps source and index into the second and third slots, matching the reverse swap
     * made in invoke.
     */
    constructor(
        modifier: Modifier,
        index: Int?,
        source: PagingSource,
        callback: Function1<*, *>,
        functionRef: KFunction<*>,
        type: SourceDataType,
        secondIndex: Int?,
        flag: Boolean
    ) : this(2, modifier, source, index, callback, flag, functionRef, type, secondIndex)

    /**
     * Variant 3 puts secondFocusRequester in the second slot and focusRequester in the fourth.
     * Invoke passes the fourth slot before the second, so each requester reaches its original
     * parameter position.
     */
    constructor(
        handler: StbPlayerStateHandler,
        focusRequester: FocusRequester,
        controller: StbPLayerExtendedStateController,
        secondFocusRequester: FocusRequester,
        callback: Function1<*, *>,
        content: Function3<*, *, *, *>,
        thirdFocusRequester: FocusRequester,
        flag: Boolean
    ) : this(3, handler, secondFocusRequester, controller, focusRequester, flag, callback, content, thirdFocusRequester)

    // The variant selects which composable this instance renders.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> StbCommonErrorScreen(
                first as String, second as ErrorScreenModel, third as String?, fourth as FocusRequester, flag,
                fifth as () -> Unit, sixth as () -> Unit, seventh as () -> Unit, composer, updateChangedFlags(3073))
            1 -> StbMovieNightExpandedDescriptionRows(
                first as Modifier, flag, third as StbMovieNightExpandedState, second as ListDto,
                fifth as Function1<*, *>, fourth as FocusRequester, sixth as KFunction<*>,
                seventh as StbDetailsContentUiState, composer, updateChangedFlags(100687873))
            2 -> StbTvMainScreenGridComponent(
                first as Modifier, third as Int?, second as PagingSource, fourth as Function1<*, *>,
                fifth as KFunction<*>, sixth as SourceDataType, seventh as Int?, flag, composer,
                updateChangedFlags(1))
            else -> StbPlayerControlsStateButtons(
                first as StbPlayerStateHandler, fourth as FocusRequester, third as StbPLayerExtendedStateController,
                second as FocusRequester, fifth as Function1<*, *>, sixth as Function3<*, *, *, *>,
                seventh as FocusRequester, flag, composer, updateChangedFlags(1))
        }
    }

}
