/*
 * Serves as a one-argument callback whose behaviour is chosen by classId: each branch casts the
 * untyped receiver and argument to the types it expects and forwards them, mostly to a view
 * model's onAction or a player controller's updateExtendedState. Branch 0 opens a share chooser
 * for a link. Branch 15 returns the result of a session refresh. Branches 21 and 22 handle season
 * and episode picks in the set-top-box tv show player. A receiver or argument of the wrong type
 * for its branch throws ClassCastException, and every branch except 15 returns Unit.
 */
package com.tordanor.android.ui_mobile

import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState.Episodes
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState.Loading
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionStateHandler
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import kotlinx.coroutines.flow.StateFlow

/**
 * The receiver is only cast inside the branch matching classId, so both values must be built as a
 * matching pair. Any classId outside 0 to 28 falls into the else branch, which treats the receiver
 * as a player extended state controller.
 */
class MobileSingleActivityOnCreate1(
    private val receiver: Any,
    private val classId: Int
) : Function1<Any, Any?> {
    /**
     * The expected type of p1 depends on classId: a String link for 0, a Boolean for 15, a
     * TvShowSeason for 21, a TvShowEpisode for 22, and an Action or PlayerExtendedState elsewhere.
     */
    override fun invoke(p1: Any): Any? {
        when (classId) {
            0 -> {
                val shareLink = p1 as String
                val activity = receiver as MobileSingleActivity
                // The share sheet is started only while the activity is resumed; in any other
                // lifecycle state the link is dropped without notice.
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    val shareIntent =
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, shareLink)
                            type = "text/plain"
                        }
                    // Lets ShareIntentReceiver learn which target the user picked
                    val broadcastPendingIntent = PendingIntent.getBroadcast(
                        activity,
                        0,
                        Intent(activity.baseContext, ShareIntentReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    // The chooser fills the picked component into the broadcast intent, which is
                    // why the PendingIntent is created mutable. FLAG_UPDATE_CURRENT reuses the
                    // request-code-0 PendingIntent instead of creating a new one each time.
                    val startShare =
                        Intent.createChooser(shareIntent, null, broadcastPendingIntent.intentSender)
                    activity.startActivity(startShare)
                }
            }

            // Branches 1 through 9 are identical: each forwards the Action to the settings view
            // model.
            1 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            2 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            3 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            4 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            5 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            6 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            7 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            8 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            9 -> {
                (receiver as StbSettingsViewModel).onAction(p1 as Action)
            }

            10 -> {
                (receiver as MobileTvViewModel).onAction(p1 as Action)
            }

            11 -> {
                (receiver as StbTvViewModel).onAction(p1 as Action)
            }

            12 -> {
                (receiver as StbTvViewModel).onAction(p1 as Action)
            }

            13 -> {
                (receiver as MobileMainFrameViewModel).onAction(p1 as Action)
            }

            14 -> {
                (receiver as MobileMainFrameViewModel).onAction(p1 as Action)
            }

            15 -> {
                // This is the only branch that returns a value other than Unit; whatever
                // refreshSessionIfNeed yields for the Boolean goes back to the caller.
                return (receiver as StbMainFrameViewModel).refreshSessionIfNeed(p1 as Boolean)
            }

            16 -> {
                (receiver as StbMainFrameViewModel).onAction(p1 as Action)
            }

            17 -> {
                (receiver as MobileMoviesViewModel).onAction(p1 as Action)
            }

            18 -> {
                (receiver as MobileMoviesViewModel).onAction(p1 as Action)
            }

            19 -> {
                (receiver as MobileTvShowViewModel).onAction(p1 as Action)
            }

            // Branches 20, 23 and 26 to 28, plus the else branch, all push the argument as the
            // player's new extended state.
            20 -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }

            21 -> {
                val season = p1 as TvShowSeason
                val handler = receiver as StbTvShowPlayerExtendedSelectionStateHandler
                val environmentStateHolder = handler._environmentStateValue
                // The function is re-invoked at each read, so loadedSeasonId and the restore below
                // both see the latest loaded environment StateFlow.
                val environmentState = handler.environmentState as Function0<*>
                val extendedSelectionState = handler._extendedSelectionState
                // shownKeys comes from the environment currently displayed, while loadedSeasonId
                // comes from the latest loaded one; both read the SeasonId entry of the episodes'
                // additionalKeys.
                val shownKeys =
                    (handler.environmentStateValue.value as TvShowEnvironmentStateValue?)?.episodes?.additionalKeys
                val loadedSeasonId =
                    ((environmentState.invoke() as StateFlow<*>).value as TvShowEnvironmentStateValue?)
                        ?.episodes?.additionalKeys?.get("SeasonId") as String?
                val shownSeasonId = shownKeys?.get("SeasonId") as String?
                handler.userSelectedSeason = season
                // userSelectedSeason is set before this check, so re-picking the shown season
                // still records it. Ids are compared as strings because SeasonId is stored as a
                // String; picking season 5 while SeasonId is "5" goes straight to Episodes.
                if (season.id.toString() != shownSeasonId) {
                    val currentSelectedSeason = handler.currentSelectedSeason
                    // The cases are tried in order: the season of the current selection, then the
                    // season whose episodes are already loaded, and otherwise a new request.
                    if (currentSelectedSeason != null && season.id == currentSelectedSeason.id) {
                        // Season of the playing episode: restore its saved environment
                        extendedSelectionState.value = Loading
                        // Loading is set before the environment swap and Episodes after it, so
                        // Episodes is only set once the holder has the restored environment.
                        environmentStateHolder.value = handler.selectedEnvironmentState
                        extendedSelectionState.value = Episodes
                    } else if (season.id.toString() == loadedSeasonId) {
                        // Episodes of this season are already loaded
                        extendedSelectionState.value = Loading
                        environmentStateHolder.value =
                            (environmentState.invoke() as StateFlow<*>).value as TvShowEnvironmentStateValue?
                        extendedSelectionState.value = Episodes
                    } else {
                        // Episodes is not set in this branch; the state stays Loading after the
                        // episode request for the selected show and this season goes out through
                        // onActionFunc.
                        extendedSelectionState.value = Loading
                        handler.onActionFunc.invoke(
                            TvShowAction.RequestTvShowEpisodes(handler.selectedShow.id, season.id)
                        )
                    }
                } else {
                    // The picked season is already displayed, so only the panel state changes and
                    // the environment is left untouched.
                    extendedSelectionState.value = Episodes
                }
            }

            22 -> {
                val episode = p1 as TvShowEpisode
                val handler = receiver as StbTvShowPlayerExtendedSelectionStateHandler
                // A locked episode goes through a payment check first, and onSuccess then selects
                // it. The season passed is userSelectedSeason, as last set by branch 21.
                if (!isContentAvailable(episode.free, episode.purchaseInfo)) {
                    val selectEpisode: () -> Unit = { handler.onEpisodeSelected(episode) }
                    handler.onActionFunc.invoke(
                        CommonAction.CheckPaymentStateAction(
                            tvShow = handler.selectedShow,
                            tvShowEpisode = episode,
                            tvShowSeason = handler.userSelectedSeason,
                            onSuccess = selectEpisode
                        )
                    )
                } else {
                    val selectedEpisode = handler.selectedEpisode
                    // An available episode is selected only when nothing is selected yet or its id
                    // differs, so picking the episode that is already selected does nothing.
                    if (selectedEpisode == null || episode.id != selectedEpisode.id) {
                        handler.onEpisodeSelected(episode)
                    }
                }
            }

            23 -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }

            // Branches 24 and 25 forward to the view model's use case rather than to the view
            // model itself.
            24 -> {
                (receiver as StbMoviesViewModel).useCase.onAction(p1 as Action)
            }

            25 -> {
                (receiver as StbTvShowViewModel).useCase.onAction(p1 as Action)
            }

            26 -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }

            27 -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }

            28 -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }

            else -> {
                (receiver as StbPLayerExtendedStateController).updateExtendedState(p1 as PlayerExtendedState)
            }
        }
        // Every branch except 15 ends here.
        return Unit
    }
}
