/*
 * Turns a click on a home-screen row tile into a RowItemClickData passed to onAction.
 * doSeeAllAction handles see-all tiles and doMediaItemClick handles content tiles. Each one picks
 * a state-update action and a destination NavigationItems from the tile's runtime type and, in
 * most branches, the source's content type. It then lets resultActionProvider turn that pair into
 * the final action before reporting it with availability, price, ACL and lock flags. The form*
 * helpers build preview pairs for movies and shows, and a bundle list navigation that bypasses the
 * provider. When no branch matches, no click is reported.
 */
package com.tordanor.android.base_ui.compose

import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.live_events.provideEventStatus
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightState
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductSeeAll
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.getStatusForEventType
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_ui.common.getTypeHeader

/**
 * Branches are checked in order. A VodSeeAllItem goes to the TV show list or the movie list
 * depending on contentType. LiveSeeAllItem needs TvChannel content and LiveEventsSeeAll needs
 * LiveEvent content. PartnerProductSeeAll and BundleSeeAllItem match whatever the content type is.
 * Any other pairing, for example a VodSeeAllItem with TvChannel content, falls to null and
 * onAction is never called.
 */
fun doSeeAllAction(
    item: BaseSeeAll,
    identification: NavigationItems,
    type: SourceDataType,
    context: Context,
    onAction: (RowItemClickData) -> Unit,
    position: Int,
    resultActionProvider: (type: SourceDataType, item: BaseNameEntity?, action: Action, navigationSource: NavigationItems) -> Action
) {
    // Set as a side effect inside the matching branch; HOME is only left when no branch matches,
    // and then the null action means it is never read.
    var navigationItem: NavigationItems = NavigationItems.HOME
    val actionSeeAll: Action? = when {
        item is VodSeeAllItem && type.contentType is CustomContentType.TvShow -> {
            navigationItem = NavigationItems.TV_SHOW_LIST
            TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.List(type = type),
                null,
                null,
                null,
                identification,
                false
            )
        }

        // The movie list takes its default title from the source type's header, and the one-item
        // title stays empty.
        item is VodSeeAllItem && type.contentType is CustomContentType.Vod -> {
            val state = MoviesModel.GlobalMoviesModelState.List(
                type = type,
                dataTitleDefault = type.getTypeHeader(context, true),
                dataTitleForOneItem = ""
            )
            navigationItem = NavigationItems.MOVIE_LIST
            MovieAction.UpdateModelState(
                state,
                null,
                identification,
                false
            )
        }

        item is LiveSeeAllItem && type.contentType is CustomContentType.TvChannel -> {
            navigationItem = NavigationItems.TV_LIST
            TvAction.UpdateModelAction(
                TvModel.GlobalTvModelState.LIST(type = type),
                null,
                identification,
                false
            )
        }

        item is LiveEventsSeeAll && type.contentType is CustomContentType.LiveEvent -> {
            navigationItem = NavigationItems.LIVE_EVENTS_LIST
            LiveEventsAction.UpdateModelAction(
                null,
                LiveEventsState.List(type),
                identification,
                false
            )
        }

        // Unlike the branches above, this one matches on the tile type alone, with no content type
        // check.
        item is PartnerProductSeeAll -> {
            navigationItem = NavigationItems.PARTNER_PRODUCT
            PartnerProductAction.UpdateModel(
                PartnersProductState.List(type),
                null
            )
        }

        item is BundleSeeAllItem -> {
            navigationItem = NavigationItems.BUNDLE_LIST
            BundleAction.UpdateModelAction(
                null,
                state = BundleState.List(type),
                previousNavItem = identification,
            )
        }

        else -> {
            null
        }
    }
    // The provider gets no item here. The reported click is always treated as available, unpriced,
    // not ACL-blocked and unlocked, with a null name.
    actionSeeAll?.let {
        val target = resultActionProvider.invoke(type, null, actionSeeAll, navigationItem)
        onAction.invoke(
            RowItemClickData(
                action = target,
                isContentAvailable = isContentAvailable(true, null),
                priceSettings = null,
                isBlockedAcl = false,
                item = item,
                type = type,
                index = position,
                name = null,
                isLocked = false
            )
        )
    }
}

/**
 * Branch order matters: a Movie from a Mixed source opens the player, and any other Movie opens
 * the preview. TvShowDashboardEpisode only matches with Mixed content. The four flags below start
 * as available, unpriced, not blocked and unlocked, and each matching branch overwrites them for
 * its own item.
 */
fun doMediaItemClick(
    item: BaseNameEntity,
    identification: NavigationItems,
    type: SourceDataType,
    context: Context,
    onAction: (RowItemClickData) -> Unit,
    position: Int,
    resultActionProvider: (type: SourceDataType, item: BaseNameEntity?, action: Action, navigationSource: NavigationItems) -> Action
) {
    // Holds the action and its destination; a null pair, or a null action inside it, means nothing
    // is reported.
    val actionsWithNavigationItem: Pair<Action?, NavigationItems?>?
    var isAvailable = true
    // Price settings of the clicked content, reported unchanged so the receiver can show pricing.
    var originPrice: List<PriceSettings>? = null
    // ACL block flag for the content, also used for episodes and channels despite the name.
    var isMovieBlocked = false
    var isLocked = false
    actionsWithNavigationItem = when {
        item is MovieNightItem -> {
            Pair(
                MovieNightAction.UpdateModel(
                    MovieNightState.Preview(type),
                    item
                ),
                NavigationItems.MOVIE_NIGHT
            )
        }

        // Availability and price come from the episode itself, while the ACL block and lock come
        // from the parent show. If the episode has no tvShow, the pair is null and no click is
        // reported, although the flags are still computed.
        item is TvShowDashboardEpisode && type.contentType is CustomContentType.Mixed -> {
            val tvShow = item.tvShow
            val pairTvShow = tvShow?.let {
                Pair(
                    TvShowAction.UpdateModelAction(
                        TvShowModel.GlobalTvShowModelState.Player(type),
                        item.episode,
                        it,
                        item.season,
                        identification,
                        false
                    ), NavigationItems.TV_SHOW_PLAYER
                )
            }
            isAvailable = isContentAvailable(item.episode.free, item.episode.purchaseInfo)
            originPrice = item.episode.episodePriceSettings
            // A missing show counts as not blocked.
            isMovieBlocked = item.tvShow?.isBlockedByAcl ?: false
            isLocked = tvShow?.isLocked == true
            pairTvShow
        }

        // Mixed sources skip the preview and open the movie player directly.
        item is Movie && type.contentType is CustomContentType.Mixed -> {
            val state = MoviesModel.GlobalMoviesModelState.Player(
                type = type,
                dataTitleDefault = type.getTypeHeader(context, true),
                dataTitleForOneItem = ""
            )
            // The let only copies the movie's flags into the outer variables and returns the pair
            // unchanged.
            Pair(
                MovieAction.UpdateModelState(state, item, identification, false),
                NavigationItems.MOVIE_PLAYER
            ).let { pairMovie ->
                isAvailable = isContentAvailable(item.free, item.purchaseInfo)
                originPrice = item.priceSettings
                isMovieBlocked = item.isBlockedByAcl
                isLocked = item.isLocked
                pairMovie
            }
        }

        // Every non-Mixed movie goes through the shared preview builder.
        item is Movie -> {
            formMovieDetailsAction(
                item,
                context,
                identification,
                type
            ).let { pairMovie ->
                isAvailable = isContentAvailable(item.free, item.purchaseInfo)
                originPrice = item.priceSettings
                isMovieBlocked = item.isBlockedByAcl
                isLocked = item.isLocked
                pairMovie
            }
        }

        // Shows always open the preview, whatever the content type.
        item is TvShow -> {
            formTvShowDetailsAction(item, identification, type).let { pairTvShow ->
                isAvailable = isContentAvailable(item.free, item.purchaseInfo)
                originPrice = item.priceSettings
                isMovieBlocked = item.isBlockedByAcl
                isLocked = item.isLocked
                pairTvShow
            }
        }

        // A channel opens TV_LIST with a PLAYER state for this item. All four flags are read from
        // item.channel rather than from the row item.
        item is ChannelItem -> {
            Pair(
                TvAction.UpdateModelAction(
                    TvModel.GlobalTvModelState.PLAYER(type),
                    item,
                    identification,
                    false
                ), NavigationItems.TV_LIST
            )?.let { pairTvShow ->
                isAvailable = isContentAvailable(item.channel.free, item.channel.purchaseInfo)
                originPrice = item.channel.priceSettings
                isMovieBlocked = item.channel.isBlockedByAcl
                item.channel.locked.let {
                    isLocked = it
                }
                Pair(pairTvShow.first, pairTvShow.second)
            }
        }

        // Partner products are always reported as available, unblocked and unlocked, but they keep
        // their own price settings.
        item is PartnerProductItem -> {
            Pair(
                PartnerProductAction.UpdateModel(
                    PartnersProductState.Preview(type),
                    item
                ), NavigationItems.PARTNER_PRODUCT
            )?.let { pairTvShow ->
                isAvailable = true
                originPrice = item.priceSettings
                isMovieBlocked = false
                isLocked = false
                Pair(pairTvShow.first, pairTvShow.second)
            }
        }

        // The item's own status is compared with the status implied by the source type. When they
        // differ and the event status is non-null, the preview gets a source rebuilt with
        // generateEventSource(eventStatus, "Home").
        item is LiveEvent -> {
            val eventStatus = item.provideEventStatus()
            var dataType = type
            // Point the preview at the event's actual status unless the source is custom or purchased
            if (dataType !is CustomSourceType.CustomDataType) {
                val statusCurrent = dataType.getStatusForEventType()
                if (statusCurrent != eventStatus && eventStatus != null) {
                    if (dataType !is SourceDataType.LiveEventsPurchasedType) {
                        dataType = generateEventSource(eventStatus, "Home")
                    }
                }
            }

            // Only the preview state uses the possibly rewritten dataType; the reported
            // RowItemClickData still carries the original type.
            Pair(
                LiveEventsAction.UpdateModelAction(
                    item,
                    LiveEventsState.Preview(dataType),
                    identification,
                    false
                ), NavigationItems.LIVE_EVENTS_PREVIEW
            )?.let { pairTvShow ->
                isAvailable = isContentAvailable(item.free, item.purchaseInfo)
                originPrice = item.priceSettings
                isMovieBlocked = false
                isLocked = false
                Pair(pairTvShow.first, pairTvShow.second)
            }
        }

        // The price is recorded before the type check, but a source that is not CustomBundleType
        // yields null, so no click is reported. For custom bundle sources, customData's
        // contentType picks a TV, movie or TV show list. Each list gets a copy of the type that
        // carries this bundle item, and any other or null content type yields null.
        item is BundleItem -> {
            originPrice = item.priceSettings
            if (type !is CustomSourceType.CustomBundleType) {
                null
            } else {
                when (type.customData?.contentType) {
                    CustomContentType.TvBundle -> Pair(
                        TvAction.UpdateModelAction(
                            TvModel.GlobalTvModelState.LIST(
                                type = type.copy(bundleItem = item)
                            ),
                            null,
                            identification,
                            false,
                        ), NavigationItems.TV_LIST
                    )

                    // The movie list is titled with the bundle's name, or an empty string when the
                    // name is null.
                    CustomContentType.VodBundle -> Pair(
                        MovieAction.UpdateModelState(
                            MoviesModel.GlobalMoviesModelState.List(
                                type = type.copy(bundleItem = item),
                                dataTitleDefault = item.name ?: "",
                                dataTitleForOneItem = ""
                            ),
                            null,
                            identification,
                            false
                        ), NavigationItems.MOVIE_LIST
                    )

                    CustomContentType.TvShowBundle -> Pair(
                        TvShowAction.UpdateModelAction(
                            TvShowModel.GlobalTvShowModelState.List(
                                type = type.copy(
                                    bundleItem = item
                                )
                            ),
                            null,
                            null,
                            null,
                            identification,
                            false,
                        ), NavigationItems.TV_SHOW_LIST
                    )

                    else -> {
                        null
                    }
                }
            }
        }

        else -> {
            null
        }
    }

    // Unlike the see-all path, the provider receives the clicked item. A null destination falls
    // back to HOME, although every branch shown here supplies one.
    actionsWithNavigationItem?.first?.let {
        val target = resultActionProvider.invoke(
            type,
            item,
            it,
            actionsWithNavigationItem.second ?: NavigationItems.HOME
        )
        // Sends the flags gathered by the matching branch together with the tile's position and
        // name.
        onAction.invoke(
            RowItemClickData(
                action = target,
                isContentAvailable = isAvailable,
                priceSettings = originPrice,
                isBlockedAcl = isMovieBlocked,
                item = item,
                type = type,
                index = position,
                name = item.name,
                isLocked = isLocked
            )
        )
    }
}

/**
 * Builds the movie preview update; dataTitleForOneItem is always empty here.
 */
fun formMovieDetailsAction(
    item: Movie,
    context: Context,
    identification: NavigationItems,
    type: SourceDataType
): Pair<Action, NavigationItems> {
    // The title comes from the source type's header, the same as in the Mixed player branch; only
    // the state kind differs.
    val state = MoviesModel.GlobalMoviesModelState.Preview(
        type = type,
        dataTitleDefault = type.getTypeHeader(context, true),
        dataTitleForOneItem = ""
    )

    // The movie itself travels in the action, and identification is passed along with it.
    return Pair(
        MovieAction.UpdateModelState(state, item, identification, false),
        NavigationItems.MOVIE_PREVIEW
    )
}

/**
 * Only the show is known here, so the episode and season slots of the update stay null.
 */
fun formTvShowDetailsAction(
    item: TvShow,
    identification: NavigationItems,
    type: SourceDataType
): Pair<Action, NavigationItems> {
    val action = TvShowAction.UpdateModelAction(
        TvShowModel.GlobalTvShowModelState.Preview(type = type),
        null,
        item,
        null,
        identification,
        false
    )
    return Pair(action, NavigationItems.TV_SHOW_PREVIEW)
}

/**
 * Unlike doSeeAllAction's bundle branch, this returns a DirectNavigateAction to BUNDLE_LIST
 * without going through any resultActionProvider. current is used both as the bundle list's
 * previousNavItem and as the navigation action's last argument.
 */
fun formBundleSeeAllAction(
    current: NavigationItems,
    type: SourceDataType,
): CommonAction.DirectNavigateAction {
    val action = BundleAction.UpdateModelAction(
        null,
        state = BundleState.List(type),
        previousNavItem = current
    )
    return CommonAction.DirectNavigateAction(
        NavigationItems.BUNDLE_LIST,
        action,
        current
    )
}
