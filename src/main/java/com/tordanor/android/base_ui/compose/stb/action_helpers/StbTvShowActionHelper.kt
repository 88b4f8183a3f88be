/*
 * Each function builds a TvShowAction.UpdateModelAction from a target model state and then, in the
 * play action's order, the episode, show, season, current navigation item and trailer flag. Only
 * the play action takes all of these from its caller; the others pass null for the parts they
 * don't use and false for the trailer flag.
 */
package com.tordanor.android.base_ui.compose.stb.action_helpers

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * The TV show screens' click actions: each builds the model-state update for its target screen.
 */
fun formTvShowDetailsAction(item: TvShow, current: NavigationItems?, type: SourceDataType): TvShowAction =
    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Preview(type), null, item, null, current, false)

/**
 * The JvmName is needed because this extension compiles to the same JVM signature as the top-level
 * function above, which takes the show as its first parameter.
 */
@JvmName("formTvShowDetailsActionOf")
fun TvShow.formTvShowDetailsAction(currentScreenState: NavigationItems?, type: SourceDataType): TvShowAction =
    formTvShowDetailsAction(this, currentScreenState, type)

/**
 * Season and episode may be null and are passed on unchanged.
 */
fun formTvShowPlayAction(
    item: TvShow,
    current: NavigationItems?,
    type: SourceDataType,
    isTrailerActive: Boolean,
    season: TvShowSeason?,
    episode: TvShowEpisode?,
): TvShowAction = TvShowAction.UpdateModelAction(
    TvShowModel.GlobalTvShowModelState.Player(type), episode, item, season, current, isTrailerActive,
)

/**
 * Unlike formTvSeriesSeeAllAction, this builds the List state from type alone.
 */
fun formTvShowSeeAllAction(current: NavigationItems, type: SourceDataType): TvShowAction =
    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(type), null, null, null, current, false)

/** From a category content screen the list keeps that screen to go back to. */
fun formTvSeriesSeeAllAction(current: NavigationItems, type: SourceDataType, isFromCategoryContent: Boolean): TvShowAction =
    TvShowAction.UpdateModelAction(
        TvShowModel.GlobalTvShowModelState.List(type, if (isFromCategoryContent) current else null),
        null, null, null, current, false,
    )

/**
 * current goes only into the action, not into the CategoryContent state.
 */
fun formTvShowSeeAllCategoryAction(current: NavigationItems, type: SourceDataType): TvShowAction =
    TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.CategoryContent(type), null, null, null, current, false)

/** A sub-category opens the list of its own type. */
fun formTvShowCategoryAction(current: NavigationItems, type: SourceDataType): TvShowAction =
    formTvShowSeeAllAction(current, type)
