/*
 * Captures the arguments of an episode card so the card can be composed again with a given
 * composer. classId 0 calls the phone card and any other value calls the tablet card, both with
 * the same episode, selection, modifier and handlers.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

// Recomposition entry for an episode card: 0 phone, otherwise tablet.
class MobileTvShowsPlayerItemsEpisodesLambda9(
    val episode: TvShowEpisode,
    val isSelected: Boolean,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val onLongClick: (() -> Unit)?,
    changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                // p2 is only cast, and its value does not reach the card.
                p2 as Int
                // Flags are fixed at 27649, which is the 27648 the grid item passes plus the
                // lowest bit.
                MobileTvShowEpisodeCardWithTextPlayer(
                    episode,
                    isSelected,
                    modifier,
                    onClick,
                    onLongClick,
                    composer,
                    Updater.updateChangedFlags(27649),
                )
                return Unit
            }
            else -> {
                val composer_ = p1 as Composer
                p2 as Int
                // The tablet card receives the same fixed flags as the phone card.
                MobileTvShowEpisodeCardWithTextPlayerTablet(
                    episode,
                    isSelected,
                    modifier,
                    onClick,
                    onLongClick,
                    composer_,
                    Updater.updateChangedFlags(27649),
                )
                return Unit
            }
        }
    }
}
