package com.tordanor.android.vod_core.movies

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toArgb
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.TvGridContent
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto
import com.tordanor.android.utils.device.UtilsNetworkKtExternalSyntheticLambda0
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionStateHandler
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.compose.stb.ErrorWithBtnParams
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import com.tordanor.media_ui.players.exo_media3.PlayerSeekType
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.Dispatchers

/**
 * Runs one of several small actions, chosen by classId, on the two captured values. Most branches
 * return Unit; 22 and 25 return a Boolean.
 */
class MoviesUseCaseExternalSyntheticLambda2(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any> {
    /**
     * Every branch casts first and second to the types that classId expects, so a value of the
     * wrong type throws ClassCastException. Any classId without its own branch, including
     * negatives, reaches the else branch.
     */
    override fun invoke(): Any = when (classId) {

        // Sends the cached movie paging source, or builds a new one when a refresh is needed
        0 -> {
            val this_ = first as MoviesUseCase
            val key = second as MoviesModel.GlobalMoviesModelState

            val previousState = this_.model.previousGlobalVodState
            val type = key.type
            val currentMovie = key.type
            // Only a CustomSourceType with custom data can be refreshable; every other type counts
            // as false.
            var refreshable = (currentMovie as? CustomSourceType)?.customData?.refreshable ?: false
            var forceUpdate = false
            // The source is rebuilt when arriving from another navigation item, or on a
            // refreshable custom source while staying on MOVIES. A non-null backFroScreen always
            // blocks the rebuild, so a cached source is reused on return from another screen.
            if ((previousState?.internalIdentifier != NavigationItems.MOVIES.internalIdentifier && this_.model.getMovieGlobalState().backFroScreen == null) || (refreshable && previousState == NavigationItems.MOVIES && this_.model.getMovieGlobalState().backFroScreen == null)) {
                forceUpdate = true
            }

            val defaultDomainScope = this_.defaultScope
            val bundleId = (type as? CustomSourceType.CustomBundleType)?.bundleItem?.id
            val pagingEngine = this_.pagingEngine
            val pagingObjectsStorage = pagingEngine.pagingObjectsStorage
            val movieRequestImpl = this_.movieRequest
            val typeId = type.typeId
            val searchForType = type.getSearchForType()
            val movie = PagingRequestType.Movie
            val restoreSelectedItemLambda = this_.restoreSelectedItemLambda
            // With no bundle, bundleId is null and toString() yields the string "null".
            val mapOf = mapOf("bundleIdKey" to bundleId.toString())
            val movie2 = this_.model.selectedMovie
            val index = movie2?.id
            val flowDispatcher = this_.coroutineDispatcher
            // A null search string becomes "" in the key, so a null search and an empty search
            // share one cached source.
            val pagingKey = formDefaultPagingKey(typeId.toString(), movie.toString(), searchForType.searchString ?: "", type)
            val savedObject = pagingObjectsStorage.get(pagingKey)
            // A cached source is sent as is, and the selected movie is not passed to it again.
            if (savedObject != null && !forceUpdate) {
                pagingEngine.sendObject(savedObject, defaultDomainScope)
            } else {
                // Invalid sources for this type are removed before a new one is stored under the
                // key.
                pagingEngine.removeNotValidPaging(type)
                val threads = pagingEngine.threads
                var requestOptions = DefaultRequestOptions(threads, typeId, searchForType, type, movie, pagingKey)
                var requestEngine = DefaultPagingRequestEngine(requestOptions, movieRequestImpl, mapOf, flowDispatcher)
                // A global search with text loads everything in one large page
                val options: PagingOptions = if (searchForType.isGlobalSearch && !searchForType.searchString.isNullOrEmpty()) DefaultPagingOptions(10000) else pagingEngine.pagingOptions
                // Falls back to Dispatchers.Main when no dispatcher provider is set.
                val dispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main
                // The selected movie's id is passed so the list can restore that selection through
                // restoreSelectedItemLambda. A null id is passed when no movie is selected.
                val pagingSourceImpl = PagingSourceImpl(requestEngine, options, Movie::class.java, null, restoreSelectedItemLambda, selectedItemId = index, dispatcher = dispatcher)
                // The source is stored before it is sent, so the next call with the same key finds
                // it and skips the rebuild unless forceUpdate is set.
                pagingObjectsStorage.put(pagingKey, pagingSourceImpl)
                pagingEngine.sendObject(pagingSourceImpl, defaultDomainScope)
            }
            Unit
        }

        // Channel click in the TV grid
        1 -> {
            val content = first as TvGridContent.Content
            val input = second as ChannelItem
            content.channelClick.invoke(input)
            Unit
        }

        // Back action unless the player is shown
        2 -> {
            val this_ = first as StbTvViewModel
            val key = second as State<TvUiState>
            val value = key.value
            if (value !is TvPlayerUiState.UiPlayer) {
                this_.onAction(TvAction.OnBackAction)
            }
            Unit
        }

        // Finishes the pending program action and stores the new one
        3 -> {
            val this_ = first as ProgramActionDto
            val key = second as MutableState<ProgramActionDto?>
            val programActionDto = key.value
            // Any earlier pending action is finished with false before it is replaced, so at most
            // one stays pending.
            if (programActionDto != null) {
                programActionDto.finishAction(false)
            }
            key.value = this_
            Unit
        }

        // Closes the extended state and returns live content to the live edge
        5 -> {
            val controller = first as StbPLayerExtendedStateController
            val key = second as PlayerStateHandler
            controller.updateExtendedState(PlayerExtendedState.Disable)
            // A null playerItem counts as not rewind. Paused playback and rewind items keep their
            // position.
            if ((key.playerState.value.playerItem?.isRewind != true) && key.playerState.value.isPlaying) {
                key.seekToLive()
            }
            Unit
        }

        // Paints the status and navigation bars with the background color
        6 -> {
            val this_ = first as View
            val key = second as StbAppColors
            // Throws ClassCastException if the view's context is not an Activity.
            val window = (this_.context as Activity).window
            window.statusBarColor = key.background.constantDark.toArgb()
            window.navigationBarColor = key.background.constantDark.toArgb()
            Unit
        }

        7 -> {
            val function1 = first as (BaseAction) -> Unit
            val key = second as BaseAction
            function1.invoke(key)
            Unit
        }

        4 -> {
            (first as (TvAction.SelectChannelAction) -> Unit).invoke(second as TvAction.SelectChannelAction)
            Unit
        }

        8 -> {
            (first as (TvShowSeason) -> Unit).invoke(second as TvShowSeason)
            Unit
        }

        // Locked dialog for a movie
        9 -> {
            val this_ = first as DialogManager
            val key = second as Movie
            val t = LockedDialogDto(key, UtilsNetworkKtExternalSyntheticLambda0(27))
            this_.updateDialogDto(t)
            Unit
        }

        // Locked dialog for a show
        10 -> {
            val this_ = first as DialogManager
            val key = second as TvShow
            val t = LockedDialogDto(key, UtilsNetworkKtExternalSyntheticLambda0(26))
            this_.updateDialogDto(t)
            Unit
        }

        11 -> {
            (first as (Movie) -> Unit).invoke(second as Movie)
            Unit
        }

        // Selects the movie shown in the player
        12 -> {
            val this_ = first as MoviePlayerUiState.Content
            val key = second as (MovieAction.SelectMovieAction) -> Unit
            val selectedItem = this_.selectedItem
            val function = MovieAction.SelectMovieAction(selectedItem, false)
            key.invoke(function)
            Unit
        }

        13 -> {
            (first as (TvShowEpisode) -> Unit).invoke(second as TvShowEpisode)
            Unit
        }

        // Focuses the stored requester, falling back to moving focus left
        14 -> {
            val this_ = first as FocusManager
            val key = second as MutableState<FocusRequester?>
            // Any Exception thrown by requestFocus is caught, so focus always moves left when the
            // stored requester cannot take it.
            try {
                val r1 = key.value
                if (r1 != null) {
                    r1.requestFocus()
                } else {
                    this_.moveFocus(FocusDirection.Left)
                }
            } catch (ex: Exception) {
                this_.moveFocus(FocusDirection.Left)
            }
            Unit
        }

        15 -> {
            (first as (TvShowAction.SelectTvShowEpisode) -> Unit).invoke(second as TvShowAction.SelectTvShowEpisode)
            Unit
        }

        // Next media item, marked as a user click for analytics
        16 -> {
            val function1 = first as (MediaAction) -> Unit
            val key = second as StbPlayerAdditionalButtonsParams
            function1.invoke(MediaAction.Next)
            // The play reason is set after Next has been dispatched.
            key.playerStateHandler.changeAnalytixData(AnalytixAction.SetPlayReasonAction(ContentPlayReason.UserClick))
            Unit
        }

        17 -> {
            (first as (TvShow) -> Unit).invoke(second as TvShow)
            Unit
        }

        // Episode click in the extended selection
        18 -> {
            val this_ = first as StbTvShowPlayerExtendedSelectionStateHandler
            val key = second as TvShowEpisode
            // Order matters: the extended state closes and the play reason is set before the
            // season select that carries the episode.
            this_.updateExtendedStateLambda.invoke(PlayerExtendedState.Disable)
            this_.onAnalytixChangedAction.invoke(AnalytixAction.SetPlayReasonAction(ContentPlayReason.UserClick))
            this_.onActionFunc.invoke(TvShowAction.SelectTvShowSeason(this_.userSelectedSeason, this_.selectedShow.id, true, episode = key))
            Unit
        }

        // Skips the ad by seeking to its end
        19 -> {
            val handler = first as MobilePlayerStateHandler
            val skippable = second as AdsSkipType.Skippable
            // Seeks straight to the ad's end time, so playback resumes after the ad.
            handler.player.seekToPosition(PlayerSeekType.AdsSkipSeek(skippable.adEndTime))
            Unit
        }

        // Back closes the extended state first, then the player
        20 -> {
            val this_ = first as StbPLayerExtendedStateController
            val mobilePlayerStateHandler = second as MobilePlayerStateHandler
            // Any extended state other than Disable takes the back press, and the player handles
            // back only when that state is closed.
            if (this_.extendedState.value.state != PlayerExtendedState.Disable) {
                this_.onBack()
            } else {
                mobilePlayerStateHandler.onBack()
            }
            Unit
        }

        // Resets the thumbnail coordinates and the seek process
        21 -> {
            val this_ = first as MobilePlayerOnScreenCoordinatesHelper
            val key = second as MobilePlayerStateHandler
            this_.updateExtendedStateCoordinates(Rect.Zero, "thumb")
            // Position 0 with true resets the seek process after the thumbnail bounds are cleared
            // to Rect.Zero.
            key.seekStateController.onSeekProcess(0, true)
            Unit
        }

        // True when muted and the state flag is off
        22 -> {
            val this_ = first as PlayerStateHandler
            val key = second as MutableState<Boolean>
            // Returns a Boolean instead of Unit.
            this_.playerState.value.isMuted && !key.value
        }

        23 -> {
            (first as PlayerStateHandler).doMediaAction((second as ErrorWithBtnParams).mediaAction, null)
            Unit
        }

        // Resets the thumbnail coordinates and the seek process
        24 -> {
            val this_ = first as MobilePlayerOnScreenCoordinatesHelper
            val key = second as PipPlayerHandler
            this_.updateExtendedStateCoordinates(Rect.Zero, "thumb")
            // Position 0 with true resets the seek process after the thumbnail bounds are cleared
            // to Rect.Zero.
            key.seekStateController.onSeekProcess(0, true)
            Unit
        }

        // True when playing or controls are visible, and there is no error
        25 -> {
            val this_ = first as StbPlayerStateHandler
            // Returns a Boolean. Visible controls count even when paused, but any error other than
            // NoError gives false.
            val key = second as StbControlsState
            (this_.playerState.value.isPlaying || key !is StbControlsState.Gone) && this_.errorState.value == ErrorState.NoError
        }

        // Skips the ad by seeking to its end
        26 -> {
            val handler = first as StbPlayerStateHandler
            val skippable = second as AdsSkipType.Skippable
            // Seeks straight to the ad's end time, so playback resumes after the ad.
            handler.player.seekToPosition(PlayerSeekType.AdsSkipSeek(skippable.adEndTime))
            Unit
        }

        27 -> {
            (first as StbPlayerStateHandler).doMediaAction((second as ErrorWithBtnParams).mediaAction, null)
            Unit
        }

        28 -> {
            (first as (InnerCustomSubsState.Main) -> Unit).invoke(InnerCustomSubsState.Main(second as InnerCustomSubsState))
            Unit
        }

        // Refreshes the controls timer, then runs the action
        else -> {
            val controlsHelper = (first as StbPlayerStateHandler).controlsHelper
            // With no controls helper, only the action runs.
            controlsHelper?.updateStateTime()
            (second as Function0<*>).invoke()
            Unit
        }
    }
}
