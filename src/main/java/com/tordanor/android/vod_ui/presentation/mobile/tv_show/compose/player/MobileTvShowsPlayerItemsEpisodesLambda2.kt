/*
 * Holds the arguments of an episodes-list composable so it can be called again with a composer,
 * choosing by classId. 0 calls the portrait variant, 1 the landscape one, and any other value the
 * tablet one. Each branch passes the same episode, paging source, function, fallback episode and
 * click handler it was built with, and returns Unit.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.PagingSource

import kotlin.reflect.KFunction

// Recomposition entry for the episodes list: 0 portrait, 1 landscape, otherwise tablet.
class MobileTvShowsPlayerItemsEpisodesLambda2(
    val episode: TvShowEpisode,
    val source: PagingSource,
    val function: KFunction<*>,
    val fallbackEpisode: TvShowEpisode?,
    val onClick: Function1<Any?, Any?>,
    val flags: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                // p2 must be an Int or the cast throws. The flags sent on are the stored ones with
                // the lowest bit set, passed through updateChangedFlags.
                p2 as Int
                MobileTvShowsPlayerItemsEpisodesPortrait(
                    episode,
                    source,
                    function,
                    fallbackEpisode,
                    onClick,
                    composer,
                    Updater.updateChangedFlags(flags or 1),
                )
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                p2 as Int
                // The landscape variant gets the same arguments and flags as the portrait one.
                MobileTvShowsPlayerItemsEpisodesLandscape(
                    episode,
                    source,
                    function,
                    fallbackEpisode,
                    onClick,
                    composer,
                    Updater.updateChangedFlags(flags or 1),
                )
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                // Any classId other than 0 or 1 reaches this tablet call.
                MobileTvShowsPlayerItemsEpisodesTablet(
                    episode,
                    source,
                    function,
                    fallbackEpisode,
                    onClick,
                    composer,
                    Updater.updateChangedFlags(flags or 1),
                )
                return Unit
            }
        }
    }
}
