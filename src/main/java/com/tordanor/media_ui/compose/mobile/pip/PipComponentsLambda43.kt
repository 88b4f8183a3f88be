/*
 * Bundles thirteen small actions and predicates into one no-argument function object, and classId
 * picks which one runs. first, second and third are untyped captures that each branch casts to the
 * types it needs, so a capture of the wrong type for the chosen classId fails with
 * ClassCastException when invoke runs. Most branches build an action and pass it to a callback, or
 * write a Compose state. Branch 0 instead adjusts a view and two windows. Branches 8, 9, 11 and
 * else return a Boolean, and the rest return Unit.
 */
package com.tordanor.media_ui.compose.mobile.pip

import android.media.AudioManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.entity.PartnerAppData
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

import kotlin.reflect.KFunction

class PipComponentsLambda43(
    val first: Any?,
    val classId: Int,
    val second: Any?,
    val third: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val rootLayout = first as View
                val hostWindow = second as Window?;
                val dialogWindow = third as Window?;
                // Assignment replaces every system UI flag set earlier on the root view, so only
                // hide-navigation remains.
                rootLayout.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hides the navigation bar in the pip window
                        );
                // With either window null, only the flag above is applied and the layout is left
                // as it was.
                if (hostWindow != null && dialogWindow != null) {
                    val dialogParams = WindowManager.LayoutParams()
                    // The dialog starts from all of the host window's attributes, and the next
                    // line puts back the dialog's own window type, so only the other attributes
                    // are taken over.
                    dialogParams.copyFrom(hostWindow.attributes)
                    dialogParams.type = dialogWindow.attributes.type
                    dialogWindow.attributes = dialogParams

                    rootLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
                Unit
            }
            1 -> {
                // The captured callback receives second and third unchanged; branch 5 follows the
                // same pattern with a TvShowAction.
                val updateModel = first as (BaseNameEntity, MovieAction.SelectMovieAction) -> Unit
                updateModel(second as BaseNameEntity, third as MovieAction.SelectMovieAction)
                Unit
            }
            2 -> {
                val updateModel = first as (TvShowSeason) -> Unit
                val selectedSeason = second as TvShowSeason
                val focusRequester = third as FocusRequester
                // The model is told of the new season before focus is requested.
                updateModel(selectedSeason);
                focusRequester.requestFocus();
                Unit
            }
            3 -> {
                val selectMode = first as (TvShow?) -> Unit
                // mode is only cast to a TvShowAction callback on the non-Common path, so its real
                // type matters only there.
                val mode = second as KFunction<*>
                val state = third as State<StbTvShowsExtendedState>
                // In the Common state, back clears the selected show with null. In any other
                // extended state, an OnBackAction is sent instead.
                if (state.value == StbTvShowsExtendedState.Common) selectMode(null)
                else (mode as Function1<TvShowAction, Unit>).invoke(TvShowAction.OnBackAction)
                Unit
            }
            4 -> {
                val item = first as BaseNameEntity
                val onAction = second as KFunction<*>
                val state = third as State<TvShowPreviewUiState.Content>
                // item must be a TvShow, or this cast throws.
                val show = item as TvShow
                // The new flag inverts the current one, so a show that is a favorite yields false.
                // The position below is null when dataList itself is null.
                val newFavoriteState = !show.isFavorite
                // position of the show among the loaded items, -1 when it is not there
                val position = state.value.pagingSourceItems.dataList
                    ?.indexOfFirst { (it as BaseIdEntity?)?.id == show.id }
                (onAction as Function1<CommonAction.UpdateFavoriteStateAction, Unit>).invoke(
                    CommonAction.UpdateFavoriteStateAction(item, newFavoriteState, false, position)
                )
                Unit
            }
            5 -> {
                val updateState = first as (BaseNameEntity, TvShowAction.UpdateModelAction) -> Unit
                updateState.invoke(second as BaseNameEntity, third as TvShowAction.UpdateModelAction)
                Unit
            }
            6 -> {
                val updateState = first as (CommonAction.CheckPaymentStateAction) -> Unit
                val selectedItem = second as TvShow
                val selectedSeason = third as TvShowSeason
                // The show and season are wrapped together in one payment check and handed to the
                // callback.
                updateState.invoke(
                    CommonAction.CheckPaymentStateAction(
                        tvShow = selectedItem,
                        tvShowSeason = selectedSeason
                    )
                )
                Unit
            }
            7 -> {
                val localizator = first as AppLocalizator;
                val panel = second as PartnerAppData;
                val showPopupDto = third as MutableState<PopupDto>

                // Writing a new PopupDto to the MutableState is what shows it. The message is a
                // string resource formatted with providerType, and the link comes from
                // redirectUrl.
                showPopupDto.value = PopupDto(
                    title = "",
                    message = localizator.translateStringRes(R.string.watch_full_content_message, panel.providerType ?: ""),
                    btnText1 = R.string.watch_full_content_title,
                    btnText2 = R.string.go_to_link,
                    link = panel.redirectUrl
                )
                Unit
            }
            8 -> {
                val mPlayerState = first as MobilePlayerStateHandler;
                val cast = second as State<CastDeviceState>;
                val stateIsPlaying = third as MutableState<Boolean>;

                // playerState must hold a PlayerModel, or this cast throws.
                val playingState = mPlayerState.playerState.value as PlayerModel
                val notClose = !stateIsPlaying.value;
                val statePlayingOrCast = playingState.playerState == PlayerModel.PlayerState.PLAYING || cast.value == CastDeviceState.CONNECTED
                // True only if stateIsPlaying is false, the player is PLAYING or a cast device is
                // CONNECTED, and the media type is not CATCHUP. For example, with the flag false,
                // the player PAUSED and casting CONNECTED, the result is true.
                notClose && statePlayingOrCast && mPlayerState.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP
            }
            9 -> {
                val controller = first as MediaController;
                val cast = second as State<Boolean>;
                val content = third as State<Boolean>;

                val notIsConnected = !(cast.value);
                // True only if cast, the controller's pipState and content are all false.
                notIsConnected && !controller.pipState && !content.value;
            }
            10 -> {
                val handler = first as PlayerStateHandler
                val hostContext = second as AudioManager?
                val muted = third as MutableState<Boolean>
                // The level is taken from muted before it is flipped: 0 while muted is false,
                // otherwise the stream's fraction, e.g. 6 of 15 gives 0.4. It is 1 when there is
                // no AudioManager.
                val volumeLevel = if (!muted.value) 0f else {
                    val currentVolume = hostContext?.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume = hostContext?.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (currentVolume == null || maxVolume == null) 1f else (currentVolume.toFloat() / maxVolume.toFloat())
                }
                // The action is sent with the level computed from the old flag, and the flag is
                // inverted only afterwards, so the next call takes the other path.
                handler.doMediaAction(MediaAction.VolumeLevel(volumeLevel), null)
                muted.value = !muted.value
                Unit
            }
            11 -> {
                val mPlayerState = first as PipPlayerHandler;
                val selectedMediaItem = second as State<ItemAccessProperties>;
                val isErrorCode1011 = third as MutableState<Boolean>;

                // Any single condition makes this true: blocked, locked or paid content, a player
                // not in PLAYING, or isPixelDevice() reporting true while isErrorCode1011 is
                // false.
                selectedMediaItem.value.isBlocked
                        || selectedMediaItem.value.isLocked
                        || selectedMediaItem.value.isPaidContent
                        || (mPlayerState.playerState.value as PlayerModel).playerState != PlayerModel.PlayerState.PLAYING
                        || (MagicDevicesUtilsProvider.utils.isPixelDevice() && !isErrorCode1011.value)
            }
            else -> {
                // onBack is only tested for null and never called here.
                val onBack = first as Function3<*, *, *, *>?;
                val stbHandler = second as StbPlayerStateHandler;
                // Playlist mode always yields true. Otherwise onBack must be non-null, the
                // controls must be neither Gone nor Rewind, and either the error is not Locked or
                // the media type is not CATCHUP. For example, a Locked CATCHUP item in a visible
                // mode gives false.
                val containerMode = third as State<StbControlsState>;

                (
                        onBack != null
                                && containerMode.value !is StbControlsState.Gone
                                && containerMode.value !is StbControlsState.Rewind
                                && (
                                stbHandler.errorState.value !is ErrorState.Locked
                                        || stbHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP
                                )
                        )
                        || containerMode.value is StbControlsState.Playlist
            }
        }
    }
}
