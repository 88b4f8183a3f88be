/*
 * Builds the MainScreenAction$SelectAction that the main screen hands on when the user picks a
 * bundle, live event, movie, TV channel, TV show, banner category or "see all" tile. Each static
 * method first checks its required arguments. It then picks a model state for the target feature
 * (list, preview, player or category content) and wraps it in that feature's update action,
 * together with the category to show. Finally it pairs the action with a navigation destination.
 * The methods keep no fields and do not depend on each other, so they can be called in any order,
 * and each call builds new objects.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose;

import android.content.Context;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.BaseAction;
import com.tordanor.android.base_core.domain.BaseCategory;
import com.tordanor.android.base_core.domain.NavigationItems;
import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.domain.SpecialCategoryHelperKt;
import com.tordanor.android.base_core.domain.VodSeeAllItem;
import com.tordanor.android.base_core.domain.bundles.BundleAction;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_core.domain.bundles.BundleState;
import com.tordanor.android.base_core.domain.global_search.SearchData;
import com.tordanor.android.base_core.domain.live_events.LiveEvent;
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus;
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction;
import com.tordanor.android.base_core.domain.live_events.LiveEventsState;
import com.tordanor.android.base_core.domain.media.BannersType;
import com.tordanor.android.base_core.domain.movie.Movie;
import com.tordanor.android.base_core.domain.movie.MovieAction;
import com.tordanor.android.base_core.domain.movie.MovieCategory;
import com.tordanor.android.base_core.domain.movie.MoviesModel;
import com.tordanor.android.base_core.domain.tv_core.ChannelItem;
import com.tordanor.android.base_core.domain.tv_core.TvAction;
import com.tordanor.android.base_core.domain.tv_core.TvCategory;
import com.tordanor.android.base_core.domain.tv_core.TvModel;
import com.tordanor.android.base_core.domain.tv_show.TvShow;
import com.tordanor.android.base_core.domain.tv_show.TvShowAction;
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory;
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode;
import com.tordanor.android.base_core.domain.tv_show.TvShowModel;
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason;
import com.tordanor.android.mainscreen_core.MainScreenAction$SelectAction;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.ResultKt$$ExternalSyntheticCheckNotZero0;

/**
 * Declares only static methods and no fields. Because the class is abstract, it cannot be
 * instantiated, so callers use the methods directly.
 */
public abstract class StbMainScreenClickhelperKt {
    /**
     * Chooses the target by the runtime subtype of type. A channels bundle opens the TV list with
     * the all-TV category, a movie bundle opens a movie list titled with the bundle name, and a TV
     * show bundle opens a TV show list with the last-added TV show category. For any other subtype
     * the method returns null.
     */
    public static final MainScreenAction$SelectAction formBundlesDetailsAction(
            BundleItem item,
            NavigationItems identification,
            SourceDataType type,
            Context context
    ) {
        NavigationItems navItem;
        BaseAction baseAction;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        ResultKt.checkNotNullParameter(context, "context");
        // baseAction stays null only when the final else branch runs, and that null is what the
        // method returns for unrecognised types.
        baseAction = null;
        if (type instanceof SourceDataType.ChannelsBundleType) {
            navItem = NavigationItems.TV_LIST;
            // Builds a new ChannelsBundleType around the clicked item instead of reusing the
            // passed type, so the list state refers to this particular bundle.
            SourceDataType.ChannelsBundleType channelsType = new SourceDataType.ChannelsBundleType(item);
            TvModel.GlobalTvModelState.LIST tvListModel = new TvModel.GlobalTvModelState.LIST(channelsType, null, 2, null);
            baseAction = new TvAction.UpdateModelAction(tvListModel, SpecialCategoryHelperKt.getAllTvCategory(), null, null, identification, false);
        } else {
            if (type instanceof SourceDataType.MovieBundleType) {
                SourceDataType.MovieBundleType movieType = new SourceDataType.MovieBundleType(item);
                navItem = NavigationItems.MOVIE_LIST;
                String name = item.getName();
                // A bundle with a null name gets a title computed from context and type instead. A
                // non-null name, even an empty one, is used as it is.
                MoviesModel.GlobalMoviesModelState.List movieModel = new MoviesModel.GlobalMoviesModelState.List(movieType, name == null ? ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type) : name, "", null, 8, null);
                // Uses the all-movies category for both category arguments, so the list opens
                // unfiltered within the bundle.
                baseAction = new MovieAction.UpdateModelState(movieModel, SpecialCategoryHelperKt.getAllMovieCategory(), SpecialCategoryHelperKt.getAllMovieCategory(), null, identification, false, false, null, false, 448, null);
            } else if (type instanceof SourceDataType.TvShowBundleType) {
                SourceDataType.TvShowBundleType tvShowType = new SourceDataType.TvShowBundleType(item);
                navItem = NavigationItems.TV_SHOW_LIST;
                // The TV show branch mirrors the channel branch: the clicked bundle is wrapped in
                // a new type object and then placed into a list state.
                TvShowModel.GlobalTvShowModelState.List tvShopListModel = new TvShowModel.GlobalTvShowModelState.List(tvShowType, null, 2, null);
                baseAction = new TvShowAction.UpdateModelAction(tvShopListModel, null, null, null, identification, false, SpecialCategoryHelperKt.getLAST_ADDED_TV_SHOW_CATEGORY(), SpecialCategoryHelperKt.getLAST_ADDED_TV_SHOW_CATEGORY(), false, null, false, 1792, null);
            } else {
                // Unrecognised source types end up here. baseAction is still null, so the method
                // returns null rather than an action that leads to HOME.
                navItem = NavigationItems.HOME;
            }
        }
        // A null result means this source type has no details screen, so callers must check for
        // null before dispatching.
        if (baseAction != null) {
            return new MainScreenAction$SelectAction(type, item, baseAction, navItem);
        } else {
            return null;
        }
    }

    /**
     * Always leads to the bundle list with no selected item. The BundleState.List carries the
     * type, so the list knows which kind of bundle it is showing.
     */
    public static final MainScreenAction$SelectAction formBundlesSeeAllAction(NavigationItems identification, SourceDataType type) {
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        return new MainScreenAction$SelectAction(type, null, new BundleAction.UpdateModelAction(null, new BundleState.List(type), identification), NavigationItems.BUNDLE_LIST);
    }

    /**
     * The preview state always uses DefaultType, an empty SearchData and LIVE_SOON, whatever the
     * type passed in. That type only reaches the outer SelectAction, while the event itself goes
     * both into the update action and into the SelectAction.
     */
    public static final MainScreenAction$SelectAction formLiveEventsDetailsAction(LiveEvent item, NavigationItems identification, SourceDataType type) {
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        return new MainScreenAction$SelectAction(type, item, new LiveEventsAction.UpdateModelAction(item, new LiveEventsState.Preview(SourceDataType.DefaultType.INSTANCE, new SearchData("", false, 2, null), LiveEventStatus.LIVE_SOON), identification, false), NavigationItems.LIVE_EVENTS_PREVIEW);
    }

    /**
     * Same fixed DefaultType, empty search and LIVE_SOON status as the details action, but with a
     * List state, no event and the live events list as the destination.
     */
    public static final MainScreenAction$SelectAction formLiveEventsSeeAllAction(NavigationItems identification, SourceDataType type) {
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        return new MainScreenAction$SelectAction(type, null, new LiveEventsAction.UpdateModelAction(null, new LiveEventsState.List(SourceDataType.DefaultType.INSTANCE, new SearchData("", false, 2, null), LiveEventStatus.LIVE_SOON), identification, false), NavigationItems.LIVE_EVENTS_LIST);
    }

    /**
     * type is not checked for null, yet getContentType is called on it straight away, so callers
     * must pass a non-null banner type. The clicked category is used for both category arguments
     * of the update action.
     */
    public static final MainScreenAction$SelectAction formMovieBannerCategoryAction(
            MovieCategory item,
            NavigationItems identification,
            SourceDataType.BannerType type
    ) {
        MoviesModel.GlobalMoviesModelState movieModel;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        // Only VOD_CATEGORY banners look at sub-categories. Every other banner content type goes
        // straight to a flat list titled with the category name.
        if (type.getContentType() == BannersType.VOD_CATEGORY) {
            List<BaseCategory> subCategories = item.getSubCategories();
            // For example, null or an empty list gives a List state, while a list holding two
            // sub-categories gives CategoryContent, so the user sees the sub-categories first.
            if (subCategories == null || subCategories.isEmpty()) {
                movieModel = new MoviesModel.GlobalMoviesModelState.List(type, item.getName(), item.getName(), null, 8, null);
            } else {
                movieModel = new MoviesModel.GlobalMoviesModelState.CategoryContent(type);
            }
        } else {
            movieModel = new MoviesModel.GlobalMoviesModelState.List(type, item.getName(), item.getName(), null, 8, null);
        }
        // The destination is read from the chosen state through getNavItem, not fixed, so list and
        // category-content states can lead to different screens.
        return new MainScreenAction$SelectAction(type, null, new MovieAction.UpdateModelState(movieModel, item, item, null, identification, false, false, null, false, 448, null), movieModel.getNavItem());
    }

    /**
     * Opens the movie preview. The category comes from the source type, and the all-movies
     * category is used when no movie category fits. The movie goes both into the SelectAction and
     * into the update action as the selected movie.
     */
    public static final MainScreenAction$SelectAction formMovieDetailsAction(Movie item, Context context, NavigationItems identification, SourceDataType type) {
        MovieCategory it;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(context, "context");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        BaseCategory formSpecialCategoryForMovieByType = SpecialCategoryHelperKt.formSpecialCategoryForMovieByType(type);
        // instanceof is false for null, so a null result from the helper falls back to the
        // all-movies category as well.
        if (formSpecialCategoryForMovieByType instanceof MovieCategory) {
            it = (MovieCategory) formSpecialCategoryForMovieByType;
        } else {
            it = null;
        }
        MovieCategory specialCategory = it == null ? SpecialCategoryHelperKt.getAllMovieCategory() : it;
        // The preview title is computed from context and type, and does not come from the movie
        // itself.
        MoviesModel.GlobalMoviesModelState.Preview previewModel = new MoviesModel.GlobalMoviesModelState.Preview(type, ResultKt$$ExternalSyntheticCheckNotZero0.m(context, "getResources(...)", type), "", null, 8, null);
        return new MainScreenAction$SelectAction(type, item, new MovieAction.UpdateModelState(previewModel, specialCategory, specialCategory, item, identification, false, false, null, false, 448, null), NavigationItems.MOVIE_PREVIEW);
    }

    /**
     * context is used only to read the header string for the player state. The all-movies category
     * fills both category slots, whatever the type, and the destination is always the movie
     * player.
     */
    public static final MainScreenAction$SelectAction formMoviePlayAction(Movie item, Context context, NavigationItems identification, SourceDataType type) {
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(context, "context");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        return new MainScreenAction$SelectAction(type, item, new MovieAction.UpdateModelState(new MoviesModel.GlobalMoviesModelState.Player(type, context.getString(R.string.mainscreen_vod_part_movie_watched_header), ""), SpecialCategoryHelperKt.getAllMovieCategory(), SpecialCategoryHelperKt.getAllMovieCategory(), item, identification, false, false, null, false, 448, null), NavigationItems.MOVIE_PLAYER);
    }

    /**
     * Unlike the movie and TV show banner actions, this does not branch on sub-categories. The
     * clicked category always becomes the selected category of a TV list, and no channel is
     * selected.
     */
    public static final MainScreenAction$SelectAction formTvBannerCategoryAction(TvCategory item, NavigationItems identification, SourceDataType.BannerType type) {
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        return new MainScreenAction$SelectAction(type, null, new TvAction.UpdateModelAction(new TvModel.GlobalTvModelState.LIST(type, null, 2, null), item, null, null, identification, false), NavigationItems.TV_LIST);
    }

    /**
     * Opens the TV player in LIVE mode. The category comes from the source type, falling back to
     * the all-TV category when the helper does not return a TvCategory, null included. The channel
     * is passed both as the SelectAction item and as the channel to play.
     */
    public static final MainScreenAction$SelectAction formTvPlayAction(ChannelItem item, NavigationItems identification, SourceDataType type) {
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        BaseCategory formSpecialCategoryForTvByType = SpecialCategoryHelperKt.formSpecialCategoryForTvByType(type);
        TvCategory it = null;
        if (formSpecialCategoryForTvByType instanceof TvCategory) {
            it = (TvCategory) formSpecialCategoryForTvByType;
        }
        if (it == null) {
            it = SpecialCategoryHelperKt.getAllTvCategory();
        }
        return new MainScreenAction$SelectAction(type, item, new TvAction.UpdateModelAction(new TvModel.GlobalTvModelState.PLAYER(TvModel.PlayerModState.LIVE.INSTANCE, type), it, item, null, identification, false), NavigationItems.TV_PLAYER);
    }

    /**
     * Follows the same branching as the movie banner action, but tests for TV_SHOW_CATEGORY. Here
     * too, type must be non-null because it is dereferenced before any check.
     */
    public static final MainScreenAction$SelectAction formTvShowBannerSubCategoryAction(TvShowCategory item, NavigationItems identification, SourceDataType.BannerType type) {
        TvShowModel.GlobalTvShowModelState globalTvShowModelState;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        if (type.getContentType() == BannersType.TV_SHOW_CATEGORY) {
            // Tests for null before isEmpty. A null or empty sub-category list gives a plain List
            // state, and any other gives CategoryContent.
            Collection<TvShowCategory> subCategories = (Collection) item.getSubCategories();
            if (subCategories == null || subCategories.isEmpty()) {
                globalTvShowModelState = new TvShowModel.GlobalTvShowModelState.List(type, null, 2, null);
            } else {
                globalTvShowModelState = new TvShowModel.GlobalTvShowModelState.CategoryContent(type);
            }
        } else {
            globalTvShowModelState = new TvShowModel.GlobalTvShowModelState.List(type, null, 2, null);
        }
        TvShowModel.GlobalTvShowModelState tvShopListModel = globalTvShowModelState;
        // The clicked category fills both category slots, and the destination follows from the
        // chosen state.
        return new MainScreenAction$SelectAction(type, null, new TvShowAction.UpdateModelAction(tvShopListModel, null, null, null, identification, false, item, item, false, null, false, 1792, null), tvShopListModel.getNavItem());
    }

    /**
     * Opens the TV show preview. The category comes from the source type, with the all-TV-show
     * category as the fallback. The show is passed as the third argument of the update action and
     * as the SelectAction item.
     */
    public static final MainScreenAction$SelectAction formTvShowDetailsAction(TvShow item, NavigationItems identification, SourceDataType type) {
        TvShowCategory it;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        BaseCategory formSpecialCategoryForTvShowByType = SpecialCategoryHelperKt.formSpecialCategoryForTvShowByType(type);
        if (formSpecialCategoryForTvShowByType instanceof TvShowCategory) {
            it = (TvShowCategory) formSpecialCategoryForTvShowByType;
        } else {
            it = null;
        }
        // Both category slots get the same resolved category, so the preview opens within the
        // section the show was picked from.
        TvShowCategory specialCategory = it == null ? SpecialCategoryHelperKt.getALL_TV_SHOW_CATEGORY() : it;
        return new MainScreenAction$SelectAction(type, item, new TvShowAction.UpdateModelAction(new TvShowModel.GlobalTvShowModelState.Preview(type, null, 2, null), null, item, null, identification, false, specialCategory, specialCategory, false, null, false, 1792, null), NavigationItems.TV_SHOW_PREVIEW);
    }

    /**
     * episode and season are not checked for null and are passed on as they are. Unlike the other
     * play actions, the SelectAction item is null here, and the show travels only inside the
     * update action.
     */
    public static final MainScreenAction$SelectAction formTvShowPlayAction(TvShow item, NavigationItems identification, SourceDataType type, TvShowEpisode episode, TvShowSeason season) {
        TvShowCategory it;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        BaseCategory formSpecialCategoryForTvShowByType = SpecialCategoryHelperKt.formSpecialCategoryForTvShowByType(type);
        if (formSpecialCategoryForTvShowByType instanceof TvShowCategory) {
            it = (TvShowCategory) formSpecialCategoryForTvShowByType;
        } else {
            it = null;
        }
        TvShowCategory specialCategory = it == null ? SpecialCategoryHelperKt.getALL_TV_SHOW_CATEGORY() : it;
        return new MainScreenAction$SelectAction(type, null, new TvShowAction.UpdateModelAction(new TvShowModel.GlobalTvShowModelState.Player(type), episode, item, season, identification, false, specialCategory, specialCategory, false, null, false, 1792, null), NavigationItems.TV_SHOW_PLAYER);
    }

    /**
     * Picks the target by comparing the tile id with the type ids of three special sources, and
     * the first match wins. Movie favourites and movies last added each open a movie list titled
     * with their own string resource, while TV show favourites open a TV show list. Any other id
     * returns null.
     */
    public static final MainScreenAction$SelectAction formVodSeeAllAction(
            VodSeeAllItem item,
            NavigationItems identification,
            SourceDataType type,
            Context context
    ) {
        NavigationItems navItem;
        BaseAction baseAction;
        ResultKt.checkNotNullParameter(item, "item");
        ResultKt.checkNotNullParameter(identification, "identification");
        ResultKt.checkNotNullParameter(type, "type");
        ResultKt.checkNotNullParameter(context, "context");
        baseAction = null;
        // Each getTypeId result is cast to int before the comparison, so the tile id is compared
        // against the narrowed value.
        if (item.getId() == (int) SourceDataType.MoviesFavoriteType.INSTANCE.getTypeId()) {
            navItem = NavigationItems.MOVIE_LIST;
            MovieCategory movieCategory = SpecialCategoryHelperKt.getAllMovieCategory();
            String string = context.getString(R.string.mainscreen_vod_part_movies_favorite_header);
            ResultKt.checkNotNullExpressionValue(string, "getString(...)");
            // The header string is the list title. The two favourite-movie and last-added branches
            // differ only in that string, and both use the all-movies category.
            MoviesModel.GlobalMoviesModelState.List listModel = new MoviesModel.GlobalMoviesModelState.List(type, string, "", null, 8, null);
            baseAction = new MovieAction.UpdateModelState(listModel, movieCategory, movieCategory, null, identification, false, false, null, false, 448, null);
        } else if (item.getId() == (int) SourceDataType.MoviesLastAddedType.INSTANCE.getTypeId()) {
            navItem = NavigationItems.MOVIE_LIST;
            MovieCategory movieCategory2 = SpecialCategoryHelperKt.getAllMovieCategory();
            String string2 = context.getString(R.string.mainscreen_vod_part_movies_last_added_header);
            ResultKt.checkNotNullExpressionValue(string2, "getString(...)");
            MoviesModel.GlobalMoviesModelState.List listModel2 = new MoviesModel.GlobalMoviesModelState.List(type, string2, "", null, 8, null);
            baseAction = new MovieAction.UpdateModelState(listModel2, movieCategory2, movieCategory2, null, identification, false, false, null, false, 448, null);
        } else if (item.getId() == (int) SourceDataType.TvShowFavoriteType.INSTANCE.getTypeId()) {
            navItem = NavigationItems.TV_SHOW_LIST;
            TvShowModel.GlobalTvShowModelState.List tvShopListModel = new TvShowModel.GlobalTvShowModelState.List(type, null, 2, null);
            baseAction = new TvShowAction.UpdateModelAction(tvShopListModel, null, null, null, identification, false, SpecialCategoryHelperKt.getLAST_ADDED_TV_SHOW_CATEGORY(), SpecialCategoryHelperKt.getLAST_ADDED_TV_SHOW_CATEGORY(), false, null, false, 1792, null);
        } else {
            // An unmatched id leaves baseAction null, so the method returns null, and HOME is
            // never used as a destination.
            navItem = NavigationItems.HOME;
        }
        if (baseAction != null) {
            // The see-all action has no selected item, so the SelectAction item is always null
            // here.
            return new MainScreenAction$SelectAction(type, null, baseAction, navItem);
        } else {
            return null;
        }
    }
}
