/*
 * Packs many small callbacks into one class that implements Function2, Function3 and Function4 at
 * once, and picks the body to run from an integer. The four-argument invoke switches on classId.
 * It either builds MyListAction or SettingsAction SelectAction values, or acts as a composable
 * body that takes a Composer plus change flags and emits cards or whole navigation screens whose
 * view models come from LocalViewModelStoreOwner. The two-argument invoke switches on arity and
 * passes the first, second and third values stored by the secondary constructors to a screen
 * composable, or updates three MutableState holders. The three-argument invoke draws one My List
 * row, for STB or mobile, using the context and click callback stored by the last constructor. The
 * constructor used decides which fields are filled, so an instance only works in the invoke form
 * whose fields it set.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_ui.compose.stb.category.MobileCategoryCardNew
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.sqlite.SQLite
import androidx.tracing.Trace
import com.bumptech.glide.RegistryFactory
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.compose.LocalMediaEngineProviderKt
import com.tordanor.android.base_ui.compose.common.ContentPreviewHelperKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCardKt
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightScreenKt
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightViewModel
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersScreenKt
import com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel
import com.tordanor.android.base_ui.partners.stb.StbPartnersScreenKt
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.compose.StbCatchupScreenKt
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenKt
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreenKt
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenKt
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbMainSettingsScreenKt
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.compose.TvScreenKt
import com.tordanor.android.ui_stb.mainframe.compose.ActivityScreenKt
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreenKt
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.StbTvShowsScreenKt
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.StbSettingsAccountInfoScreen
import androidx.room.Room
import coil3.size.StbSettingsNetworkDetailsScreen
import coil3.util.MobileVodCategoryContentLoading
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.data_db.db.tv.TvDaoImplLambda12
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewScreenNew
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginChooseProfileScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginToaScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginChangePasswordScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginPinCodeScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbProfileNameLoginScreen
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleMainScreenEffect
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleUiState
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleVerticalRows
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenLambda8
import com.tordanor.android.settings_core.SettingsErrorBlock
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsGuest
import com.tordanor.android.settings_ui.presentation.mobile.compose.PartnersRow
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAboutBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAudioQualityPrefs
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsVideoPreviewScreen
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsVideoQualityPrefs
import com.tordanor.android.settings_ui.presentation.stb.compose.StbProfileNameSettingsScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsGuestScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsMainScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerScreen
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import com.tordanor.android.utils.device.UtilsNetworkLambda0
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerItemsSeasons
import com.tordanor.android.vod_ui.presentation.stb.common.StbTrailerPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsPlayerScreen
import kotlin.reflect.KFunction
import android.content.Context
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.nav.StbNavRootActionLambda
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersGridScreenCardLambda
import com.tordanor.android.live_events_ui.presentation.stb.compose.main.`ComposableSingletons$StbLiveEventsMainScreenContentKt`
import com.tordanor.android.my_list_ui.mobile.compose.`ComposableSingletons$MobileMyListVerticalGridKt`
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridCardLambda
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridItemClickLambda
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridSeeAllLambda

/**
 * Action factories and composable bodies sharing one class; [classId] selects which one runs.
 */
@OptIn(InternalComposeApi::class)
class MyListScreenLambda(
    val classId : Int
) : Function4<Any?, Any?, Any?, Any?, Any?>, Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {

    /**
     * Serves two roles in one body: for classId 0 to 2 the arguments are the fields of an action,
     * and for the other classIds they are (item, index or extra, Composer, change flags) as a
     * composable lambda receives them. Every branch casts its arguments before using them, so a
     * wrong type fails with ClassCastException instead of drawing something odd.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        // The when is an expression, so each branch must produce a value: the action object for
        // cases 0 to 2 and Unit for the composable cases.
        return when (classId) {
            // Cases 0 and 1 build the same MyListAction.SelectAction, and case 2 builds
            // SettingsAction.SelectAction from the same argument order. Only p2 and p3 are cast to
            // nullable types, so a null p1 or p4 makes the cast fail while a null entity or action
            // passes through.
            0 -> MyListAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            1 -> MyListAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            2 -> SettingsAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            // Draws one ChannelItem with MobileChannelCard. p2 is only checked to be a Function0
            // and is not passed on.
            3 -> {
                val item = p1 as ChannelItem
                p2 as Function0<*>
                val composer = p3 as Composer
                val flags = p4 as Int
                // Only the masked part of flags is forwarded, with 14 as the last argument. For
                // example flags 0x1F gives 0x1F and 0xe = 0xE, and flags 0x31 gives 0.
                MobileBundleCardKt.MobileChannelCard(item, false, false, composer, flags and 0xe, 14)
                Unit
            }
            // Draws the featured channel card only when the entity is a ChannelItem. Other
            // entities draw nothing.
            4 -> {
                val entity = p1 as BaseNameEntity
                p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                // Each branch opens a replace group with its own key. When an item switches
                // between ChannelItem and another type across recompositions, its slots are
                // replaced instead of reused.
                if (entity is ChannelItem) {
                    impl.startReplaceGroup(-456819846)
                    MobileBundleCardKt.MobileChannelCardFeatured(entity, impl, flags and 0xe)
                } else {
                    impl.startReplaceGroup(-464941722)
                }
                // Closes whichever replace group was opened above, so it has to run on both paths.
                // Dropping it would leave the composer's group stack unbalanced.
                impl.end(false)
                Unit
            }
            // Draws a MobileBundleCard only for BundleItem entities and passes the index through.
            // Other entity types get an empty replace group.
            5 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                if (entity is BundleItem) {
                    impl.startReplaceGroup(-1277877855)
                    // The mask 0x7e keeps more bits than the channel cases do. For example flags
                    // 0xFF gives 0x7E and flags 0x81 gives 0.
                    MobileBundleCardKt.MobileBundleCard(entity, index, impl, flags and 0x7e)
                } else {
                    impl.startReplaceGroup(-1287381091)
                }
                impl.end(false)
                Unit
            }
            6 -> {
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
            7 -> {
                // Emits an empty Box that fills its parent. The player state and handler arguments
                // are only type-checked.
                p1 as PlayerExtendedState
                p2 as MobilePlayerStateHandler
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                // Skip the body when nothing changed since the last composition
                if (impl.shouldExecute((flags and 0x81) != 128, flags and 1)) {
                    // Empty full-size box
                    val modifier = Modifier.fillMaxSize(1.0f)
                    // The policy, composite key hash, local scope and materialized modifier are
                    // all read before the node is started, because the Updater calls below write
                    // them into that node.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val map = impl.currentCompositionLocalScope()
                    val materialized = materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    // Starts a reusable layout node. On first composition (inserting) a new node
                    // is built with the constructor, and on recomposition the existing node is
                    // reused with useNode.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // set_impl writes a value only when the node is new or the value differs from
                    // the stored one. init_impl writes the composite key hash only when the node
                    // is created. The reconcile step runs each time. Keeping this order matches
                    // what the layout node expects before its modifier is set.
                    Updater.set_impl(impl, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    // end(true) closes the node group opened by startReusableNode. Passing true
                    // marks it as a node group.
                    impl.end(true)
                } else {
                    // When the body is skipped, the previously emitted box stays as it was.
                    impl.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val item = p1 as ChannelItem
                p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                MobileBundleCardKt.MobileChannelCardHot(item, false, composer, (flags and 0xe) or 0x180)
                Unit
            }
            9 -> {
                // Navigation destination body: the AnimatedContentScope and back stack entry are
                // type-checked and then unused, and Trace.RootScreen is drawn with changed flags
                // 0.
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                Trace.RootScreen(0, composer)
                Unit
            }
            // Navigation destination for the mobile My List screen. Cases 10 to 24 that look up a
            // view model all follow the same four steps: find the ViewModelStoreOwner, build a
            // factory and extras, fetch the view model for a class, then register it on the
            // lifecycle.
            10 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                // Reads the current LocalViewModelStoreOwner. Without one there is no store to
                // keep the view model in, so composition stops with IllegalStateException.
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // The factory comes from RegistryFactory.createHiltViewModelFactory for this owner
                // and composer, and it is handed to SQLite.viewModel below.
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                // Owners that provide default creation extras pass them on. Any other owner gets
                // CreationExtras.Empty, so the factory still receives a non-null extras object.
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                // The lookup uses the view model class and a null key, so within one store owner
                // the same class is expected to resolve to the same instance on every
                // recomposition.
                val viewModel = SQLite.viewModel(MobileMyListViewModel::class, owner, null, factory, extras, composer) as MobileMyListViewModel
                val impl = composer as ComposerImpl
                // Adds the view model as an observer of the LocalLifecycleOwner lifecycle, so it
                // follows the start and stop events of the owner hosting this destination. The
                // cast assumes the view model implements LifecycleObserver.
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                // Before the screen is drawn, resetPlayerIfNeed is called on the
                // LocalMediaController value with (false, true, false). Of the view-model
                // destinations, only cases 10 and 12 do this.
                impl.consume(LocalMediaEngineProviderKt.LocalMediaController).resetPlayerIfNeed(false, true, false)
                // The screen receives the view model and changed flags 0, so it treats its inputs
                // as unknown on every call.
                MobileMyListScreenKt.MobileMyListScreen(viewModel, impl, 0)
                Unit
            }
            11 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(MobileBundleViewModel::class, owner, null, factory, extras, composer) as MobileBundleViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                Unit
            }
            // Mobile partners product destination. It uses the same owner, factory and lifecycle
            // steps as case 10, including the player reset.
            12 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(MobilePartnersProductViewModel::class, owner, null, factory, extras, composer) as MobilePartnersProductViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                impl.consume(LocalMediaEngineProviderKt.LocalMediaController).resetPlayerIfNeed(false, true, false)
                MobilePartnersScreenKt.MobilePartnersScreen(viewModel, impl, 0)
                Unit
            }
            // Mobile movie night destination. It registers the view model on the lifecycle but
            // does not reset the player.
            13 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(MobileMovieNightViewModel::class, owner, null, factory, extras, composer) as MobileMovieNightViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                MobileMovieNightScreenKt.MobileMovieNightScreen(viewModel, impl, 0)
                Unit
            }
            // STB EPG destination. From here through case 24, the STB destinations use the same
            // view-model steps without the player reset.
            14 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbEpgViewModel::class, owner, null, factory, extras, composer) as StbEpgViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbEpgScreenKt.StbEpgScreen(viewModel, impl, 0)
                Unit
            }
            // STB My List destination. StbMyListScreen lives in this package's MyListScreenKt.
            15 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbMyListViewModel::class, owner, null, factory, extras, composer) as StbMyListViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                MyListScreenKt.StbMyListScreen(viewModel, impl, 0)
                Unit
            }
            16 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbBundleViewModel::class, owner, null, factory, extras, composer) as StbBundleViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                Unit
            }
            // STB TV destination with StbTvViewModel, drawn by TvScreenKt.StbTvScreen.
            17 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbTvViewModel::class, owner, null, factory, extras, composer) as StbTvViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                TvScreenKt.StbTvScreen(viewModel, impl, 0)
                Unit
            }
            // STB movies destination with StbMoviesViewModel.
            18 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbMoviesViewModel::class, owner, null, factory, extras, composer) as StbMoviesViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbMoviesScreenKt.StbMoviesScreen(viewModel, impl, 0)
                Unit
            }
            // STB TV shows destination with StbTvShowViewModel.
            19 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbTvShowViewModel::class, owner, null, factory, extras, composer) as StbTvShowViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbTvShowsScreenKt.StbTvShowsScreen(viewModel, impl, 0)
                Unit
            }
            // STB partners product destination with StbPartnersProductViewModel.
            20 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbPartnersProductViewModel::class, owner, null, factory, extras, composer) as StbPartnersProductViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbPartnersScreenKt.StbPartnersScreen(viewModel, impl, 0)
                Unit
            }
            // Destination with no view model that draws ActivityScreenKt.RootScreen with changed
            // flags 0.
            21 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                ActivityScreenKt.RootScreen(0, composer)
                Unit
            }
            // STB settings destination. StbSettingsViewModel is fetched and passed to
            // StbSettingsScreen.
            22 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbSettingsViewModel::class, owner, null, factory, extras, composer) as StbSettingsViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbMainSettingsScreenKt.StbSettingsScreen(viewModel, impl, 0)
                Unit
            }
            // STB live events destination with StbLiveEventsViewModel.
            23 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbLiveEventsViewModel::class, owner, null, factory, extras, composer) as StbLiveEventsViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbLiveEventsScreenKt.StbLiveEventsScreen(viewModel, impl, 0)
                Unit
            }
            // STB catch-up destination with StbCatchupViewModel.
            24 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(StbCatchupViewModel::class, owner, null, factory, extras, composer) as StbCatchupViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                StbCatchupScreenKt.StbCatchupScreen(viewModel, impl, 0)
                Unit
            }
            25 -> {
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
            // Draws one category card inside a Box tagged for tests. The background id comes from
            // the index through getCategoryBgId. For example index 3 gives the tag
            // "category_item_3".
            26 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                p4 as Int
                val categoryBgId = ContentPreviewHelperKt.getCategoryBgId(index)
                // The tag is built from the position in the list, not from the entity, so tests
                // find cards by index.
                val modifier = Modifier.testTag("category_item_" + index)
                val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val impl = composer as ComposerImpl
                val hashCode = impl.compositeKeyHashCode.hashCode()
                val map = impl.currentCompositionLocalScope()
                val materialized = materializeModifier(impl, modifier)
                val constructor = ComposeUiNode.Companion.Constructor_2
                // Emits the Box node the same way as case 7: create on insert, reuse on
                // recomposition, then write the measure policy, locals, key hash and modifier.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(impl, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(impl, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                // A null entity name is shown as an empty string. The card is emitted between the
                // node's setup and its end(true), so it becomes the Box's child.
                MobileCategoryCardNew(categoryBgId, 0, impl, entity.name ?: "")
                impl.end(true)
                Unit
            }
            // Like case 5, but wraps the bundle card in a Box tagged "bundle_item_" plus the
            // index. Non-bundle entities get an empty replace group.
            27 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                if (entity is BundleItem) {
                    impl.startReplaceGroup(-720748575)
                    val modifier = Modifier.testTag("bundle_item_" + index)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val map = impl.currentCompositionLocalScope()
                    val materialized = materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    MobileBundleCardKt.MobileBundleCard(entity, index, impl, flags and 0x7e)
                    // end(true) closes the Box node, and the end(false) below closes the replace
                    // group. Both branches reach that end(false).
                    impl.end(true)
                } else {
                    impl.startReplaceGroup(-733367156)
                }
                impl.end(false)
                Unit
            }
            28 -> {
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
            else -> {
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
        }
    }


    /**
     * Shared two-argument lambda; [arity] selects which screen or callback is run
     * with the three captured values.
     */

    var arity: Int = classId
    /**
     * These slots are filled by the secondary constructors, and the meaning of each slot depends
     * on arity. Kotlin runs these initializers as part of the primary constructor, before a
     * secondary constructor body runs, so the assignments in those bodies overwrite the nulls.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    /**
     * Stores the three values in order. The extra parameter is not read. Each secondary
     * constructor passes the same number to the primary constructor that it stores in arity, so
     * classId and arity start equal.
     */
    constructor(extra: Int, arity: Int, first: Any?, second: Any?, third: Any?) : this(arity) {
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Stores the function in the second slot and the value named third in the third slot. Arities
     * that cast second to a Function1 callback rely on this placement.
     */
    constructor(extra: Int, arity: Int, first: Any?, third: Any?, function: Function1<*, *>) : this(arity) {
        this.arity = arity
        this.first = first
        this.third = third
        this.second = function
    }

    /**
     * Same slot order as the first constructor, with first given ahead of arity.
     */
    constructor(first: Any?, arity: Int, second: Any?, third: Any?) : this(arity) {
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes arity to 10 and arranges the slots to fit MobileSettingsGuest: function goes to
     * second, function1 to third and the Function0 to first. The invoke branch for arity 10 reads
     * them in that order.
     */
    constructor(function: Function1<*, *>, function1: Function1<*, *>, function2: Function0<*>, extra: Int) : this(10) {
        this.arity = 10
        this.second = function
        this.third = function1
        this.first = function2
    }

    /**
     * Fits the STB settings screens used by arities 14 and 18: the Function1 goes to second, the
     * KFunction to first and the settings state to third. Those branches cast the slots in exactly
     * this way.
     */
    constructor(function: Function1<*, *>, function1: KFunction<*>, state: StbSettingsUiState, extra: Int, arity: Int) : this(arity) {
        this.arity = arity
        this.second = function
        this.first = function1
        this.third = state
    }

    /**
     * For composable arities p1 is the Composer and p2 is the changed int, although most branches
     * ignore p2 and pass fixed flags through Updater.updateChangedFlags. Arity 28 is not a
     * composable: its two arguments are an episode and a FocusRequester. The result is always
     * Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Switches on arity, not classId. Both start equal, but arity is a var and only this
        // invoke reads it.
        when (this.arity) {
            0 -> {
                // Draws the STB My List main content from a Content state and two callbacks taken
                // from second and third.
                StbMyListMainScreenContent(
                    first as MyListUiStateMain.Content,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            1 -> {
                // This branch passes third before second: the KFunction stored in third is the
                // second argument, and the Function1 in second is the third.
                StbLiveEventsPreviewScreenNew(
                    first as StbLiveEventsPreviewUiState.Content,
                    third as KFunction<Unit>,
                    second as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            2 -> {
                // Both callbacks for the profile chooser come from the second and third slots, in
                // that order.
                MobileLoginChooseProfileScreen(
                    first as ProfilesUiData,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            3 -> {
                // Both callbacks here are Function0, so the login announcement screen's buttons
                // take no arguments.
                MobileLoginToaScreen(
                    first as LoginAnnouncement,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            4 -> {
                // The KFunction in first is the screen's action callback. The profile and error
                // block follow.
                StbProfileNameLoginScreen(
                    first as KFunction<Unit>,
                    second as Profile,
                    third as LoginStateErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            5 -> {
                StbLoginChangePasswordScreen(
                    first as KFunction<Unit>,
                    second as LoginStateErrorBlock,
                    third as RegisterData,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            6 -> {
                // first must be a two-argument function. second is a no-argument callback.
                StbLoginPinCodeScreen(
                    first as Function2<Any?, Any?, Unit>,
                    second as Function0<Unit>,
                    third as LoginStateErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            7 -> {
                // Full composable body for the mobile custom module screen. model, controller and
                // onBack come from the three slots, and the changed flags come from p2 instead of
                // being fixed.
                val model = first as MobileCustomModuleViewModel
                val controller = second as BottomBarController
                val onBack = third as Function0<Unit>
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                // With changed = 2, (2 and 3) == 2 makes the first argument false and the second
                // 0, so the body can be skipped. With changed = 0, the first argument is true and
                // the body runs.
                if (impl.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Reads the state once per composition. The cast fails if uiState holds
                    // anything other than a MobileCustomModuleUiState.
                    val value = model.uiState.value as MobileCustomModuleUiState
                    val currentNavItem: NavigationItems? = value.currentNavItem
                    // rememberedValue reads the next remembered slot in call order. Every remember
                    // step below must keep its position between compositions, or values would be
                    // read from the wrong slot.
                    val effectChanged = impl.changedInstance(controller) or impl.changed(value)
                    var effect = impl.rememberedValue()
                    val empty = Composer.Empty
                    // The effect lambda is rebuilt when the controller instance or the state
                    // changes, or on first composition when the slot still holds Composer.Empty.
                    if (effectChanged || effect === empty) {
                        effect = MobileCustomModuleMainScreenEffect(controller, value, null)
                        impl.updateRememberedValue(effect)
                    }
                    // The LaunchedEffect is keyed by currentNavItem. It restarts only when the
                    // navigation item changes, and the remembered lambda it starts holds the
                    // controller and state captured when it was built.
                    Updater.LaunchedEffect(impl, currentNavItem, effect as Function2<Any?, Any?, Any?>)
                    val backChanged = impl.changed(onBack)
                    var backHandler = impl.rememberedValue()
                    // The back handler wraps onBack and is rebuilt only when onBack changes.
                    if (backChanged || backHandler === empty) {
                        backHandler = MobileMyListScreenLambda8(onBack, 20)
                        impl.updateRememberedValue(backHandler)
                    }
                    BackHandler(false, backHandler as Function0<Unit>, impl, 0, 1)
                    // Each of the three states opens its own replace group with a distinct key. A
                    // switch from Loading to Content replaces the slots instead of mixing
                    // remembered values from the two branches. Every branch makes the top bar
                    // visible.
                    if (value is MobileCustomModuleUiStateMain.Empty) {
                        impl.startReplaceGroup(-1126280566)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        MobileNoContentDefault(false, null, null, true, 0, impl, 3078, 22)
                        impl.endReplaceGroup()
                    } else if (value is MobileCustomModuleUiStateMain.Loading) {
                        impl.startReplaceGroup(-1126029187)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        var onRetry = impl.rememberedValue()
                        // The retry callback has no key, so it is built once and reused for the
                        // life of this slot.
                        if (onRetry === empty) {
                            onRetry = UtilsNetworkLambda0(13)
                            impl.updateRememberedValue(onRetry)
                        }
                        MobileVodCategoryContentLoading(438, 0, impl, "", onRetry as Function0<Unit>, false)
                        impl.endReplaceGroup()
                    } else {
                        // Any state that is not Empty, Loading or Content ends composition with
                        // the exception produced by the m helper.
                        if (value !is MobileCustomModuleUiStateMain.Content) {
                            throw `ViewBuilder$$ExternalSyntheticOutline0`.m(impl, -867617096, false)
                        }
                        impl.startReplaceGroup(-1125698138)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        // The four actions are all keyed on model and differ only in the number
                        // given to StbMyListScreenOnAction (7 to 10). They are rebuilt together
                        // when the view model instance changes.
                        val firstActionChanged = impl.changed(model)
                        var firstAction = impl.rememberedValue()
                        if (firstActionChanged || firstAction === empty) {
                            firstAction = StbMyListScreenOnAction(model, 7)
                            impl.updateRememberedValue(firstAction)
                        }
                        val secondActionChanged = impl.changed(model)
                        var secondAction = impl.rememberedValue()
                        if (secondActionChanged || secondAction === empty) {
                            secondAction = StbMyListScreenOnAction(model, 8)
                            impl.updateRememberedValue(secondAction)
                        }
                        val thirdActionChanged = impl.changed(model)
                        var thirdAction = impl.rememberedValue()
                        if (thirdActionChanged || thirdAction === empty) {
                            thirdAction = StbMyListScreenOnAction(model, 9)
                            impl.updateRememberedValue(thirdAction)
                        }
                        val fourthActionChanged = impl.changed(model)
                        var fourthAction = impl.rememberedValue()
                        if (fourthActionChanged || fourthAction === empty) {
                            fourthAction = StbMyListScreenOnAction(model, 10)
                            impl.updateRememberedValue(fourthAction)
                        }
                        // The arguments are not in creation order: the action with 7, the state,
                        // the one with 8, the one with 10, then the one with 9.
                        MobileCustomModuleVerticalRows(
                            firstAction as KFunction<Unit>,
                            value,
                            secondAction as KFunction<Unit>,
                            fourthAction as KFunction<Unit>,
                            thirdAction as KFunction<Unit>,
                            impl,
                            0
                        )
                        impl.endReplaceGroup()
                    }
                    // The popup action is remembered after the state branches and outside their
                    // replace groups, so its slot and the unavailable-content dialog exist in
                    // every state.
                    val popupChanged = impl.changed(model)
                    var onPopupAction = impl.rememberedValue()
                    if (popupChanged || onPopupAction === empty) {
                        onPopupAction = TvDaoImplLambda12(model, 12)
                        impl.updateRememberedValue(onPopupAction)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, impl, onPopupAction as Function1<Any?, Unit>)
                } else {
                    // Skipping leaves the whole previously composed screen and its effects in
                    // place.
                    impl.skipToGroupEnd()
                }
            }
            8 -> {
                // The about block takes the settings model, a Function1 from second and a
                // Function0 from third.
                MobileSettingsAboutBlock(
                    first as SettingsUiModel,
                    second as Function1<Any?, Unit>,
                    third as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            9 -> {
                // The audio quality preferences take the current settings and two Function1
                // callbacks.
                MobileSettingsAudioQualityPrefs(
                    first as MobileAudioQualitySettings,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            10 -> {
                // Reads the slots in the order second, third, first, which matches the layout
                // written by the four-function constructor.
                MobileSettingsGuest(
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    first as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(3079)
                )
            }
            11 -> {
                // third is cast to a nullable Int, so a null value is passed through as null.
                PartnersRow(
                    first as RowWrapper,
                    second as KFunction<Unit>,
                    third as Int?,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            12 -> {
                // Video preview settings take the params DTO and two Function1 callbacks.
                MobileSettingsVideoPreviewScreen(
                    first as VideoPreviewParamsDTO,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            13 -> {
                // Video quality preferences take the current settings and two Function1 callbacks.
                MobileSettingsVideoQualityPrefs(
                    first as MobileVideoQualitySettings,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            14 -> {
                // The slot order second, first, third matches the constructor that takes a
                // StbSettingsUiState.
                StbSettingsMainScreen(
                    second as Function1<Any?, Unit>,
                    first as KFunction<Unit>,
                    third as StbSettingsUiState.MainScreen,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            15 -> {
                // The profile name settings screen gets its KFunction action from first, then the
                // profile and the settings error block.
                StbProfileNameSettingsScreen(
                    first as KFunction<Unit>,
                    second as Profile,
                    third as SettingsErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            16 -> {
                // Account info takes the settings data, a KFunction from second and the
                // AccountSettings state from third.
                StbSettingsAccountInfoScreen(
                    first as SettingsDataDTO,
                    second as KFunction<Unit>,
                    third as StbSettingsUiState.AccountSettings,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            17 -> {
                // Both first and third must hold a Profile. The KFunction in second sits between
                // them.
                Room.StbSettingsEditProfileMainScreen(
                    first as Profile,
                    second as KFunction<Unit>,
                    third as Profile,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            18 -> {
                // Uses the same slot layout as arity 14, with the GuestScreen state in third.
                StbSettingsGuestScreen(
                    second as Function1<Any?, Unit>,
                    first as KFunction<Unit>,
                    third as StbSettingsUiState.GuestScreen,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            19 -> {
                // The callback for the network details screen comes last, from the third slot,
                // after the settings data and the connection engine.
                StbSettingsNetworkDetailsScreen(
                    first as SettingsDataDTO,
                    second as ConnectionEngine,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            20 -> {
                // The TV player screen takes two KFunction callbacks, from first and third, around
                // the UiPlayer state.
                MobileTvPlayerScreen(
                    first as KFunction<Unit>,
                    second as TvPlayerUiState.UiPlayer,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            21 -> {
                // The banner is a member of the ScreenSaverActivity stored in first, so it is
                // called on that instance with a callback and a list.
                val activity = first as ScreenSaverActivity
                activity.ScreenSaverBanner(
                    second as Function0<Unit>,
                    third as List<*>,
                    p1 as Composer,
                    Updater.updateChangedFlags(7)
                )
            }
            22 -> {
                // The movie category content screen gets its KFunction from first, the navigation
                // item from second and the Content state from third.
                MobileMovieCategoryContentScreen(
                    first as KFunction<Unit>,
                    second as NavigationItems,
                    third as MovieCategoryContentUiState.Content,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            23 -> {
                // The movie player takes two KFunction callbacks, from first and third, around the
                // Content state.
                MobileMoviePlayerScreen(
                    first as KFunction<Unit>,
                    second as MoviePlayerUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            24 -> {
                // Same slot layout as arity 22, for TV show category content.
                MobileTvShowsCategoryContentScreen(
                    first as KFunction<Unit>,
                    second as NavigationItems,
                    third as TvShowCategoryContentUiState.Content,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            25 -> {
                // The TV show details screen takes two KFunction callbacks around the preview
                // Content state.
                MobileTvShowDetailsScreen(
                    first as KFunction<Unit>,
                    second as TvShowPreviewUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            26 -> {
                // Passes third before second: the paging source goes ahead of the Function1
                // callback.
                MobileTvShowPlayerItemsSeasons(
                    first as TvShowSeason,
                    third as PagingSource<*>,
                    second as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            27 -> {
                // Trailer player: a Function0 from first, then the entity and source type.
                StbTrailerPlayerScreen(
                    first as Function0<Unit>,
                    second as BaseNameEntity,
                    third as SourceDataType,
                    p1 as Composer,
                    Updater.updateChangedFlags(7)
                )
            }
            28 -> {
                // Not a composable. It records a picked episode and the FocusRequester to return
                // focus to, then asks for details to be shown. All three holders are shared
                // MutableState objects, so any composable reading them recomposes.
                val selectedEpisode = first as MutableState<TvShowEpisode?>
                val focusedRequester = second as MutableState<FocusRequester?>
                val showDetails = third as MutableState<Boolean>
                val episode = p1 as TvShowEpisode
                val requester = p2 as FocusRequester
                val value = selectedEpisode.value
                // Only replace the selection when a different episode is picked
                if (value == null || episode.id != value.id) {
                    selectedEpisode.value = episode
                }
                // Focus and the details flag are set even when the same episode is picked again.
                // For example, picking episode id 5 while id 5 is selected keeps the stored
                // episode object but still shows the details.
                focusedRequester.value = requester
                showDetails.value = true
            }
            else -> {
                // Any arity not listed above, including negative values, draws the STB TV shows
                // player screen. The slots must then hold a KFunction, a
                // TvShowPlayerUiState.Content and a KFunction.
                StbTvShowsPlayerScreen(
                    first as KFunction<Unit>,
                    second as TvShowPlayerUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
        }
        // Every branch yields Unit, including the state-updating arity 28.
        return Unit
    }

    /**
     * Row content for the My List screens; [classId] selects the STB row (0, 1) or the mobile row (other values).
     */
    private lateinit var context: Context
    /**
     * A three-argument callback that the row click lambdas receive. Both lateinit fields are set
     * only by the next constructor, and the three-argument invoke reads them, so calling that
     * invoke on an instance built another way throws UninitializedPropertyAccessException.
     */
    private lateinit var function: Function3<*, *, *, *>

    /**
     * The only constructor that fills context and function. classId then selects the row kind in
     * the three-argument invoke.
     */
    constructor(context: Context, function: Function3<*, *, *, *>, classId: Int) : this(classId) {
        this.context = context
        this.function = function
    }


    /**
     * Arguments are (row params, Composer, flags) for cases 0 and 1, and (RowsCreationData,
     * Composer, flags) for the mobile branch. Only the mobile branch reads the flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            // STB My List row. It sizes cards from the row's own orientation, size and content
            // type, then chooses the card content and title action by content type.
            0 -> {
                val item = p1 as StbVerticalRowsContentItemParams
                val p2 = p2 as Composer

                // contentItem must be a RowWrapper, otherwise the cast throws.
                val rowWrapper = (item.contentItem as RowWrapper)
                // Card size depends on the current screen height from LocalConfiguration, so a
                // configuration change that alters the height gives a new size and rebuilds the
                // content that depends on it.
                val cardSize = getStbCardSizeByOrientationAndSize(
                    rowWrapper.orientation,
                    rowWrapper.size,
                    rowWrapper.type.contentType,
                    p2.consume(LocalConfiguration).screenHeightDp
                )
                // The header text is resolved from the row type with the context and true. The STB
                // live events row in case 1 passes false.
                val title = rowWrapper.type.getTypeHeader(context, true)
                // The click handler is built on first composition and rebuilt whenever a
                // recomposition brings a different rowWrapper.
                var onCardClick =
                    p2.cache(p2.changed(rowWrapper)) { MyListScreenItemClickLambda(function, rowWrapper, 0) } as Function2<*, *, *>

                // onTitleClick stays null only when a content type does not assign it, and the
                // check after the when fills it then.
                var onTitleClick: Function6<*, *, *, *, *, *, *>? = null
                var content: Function8<*, *, *, *, *, *, *, *, *>
                // The card content decides how each item is drawn. Every content type opens a
                // replace group with its own key, so changing a row's type replaces its remembered
                // lambdas.
                when (rowWrapper.type.contentType) {
                    // Live event rows use a fixed title action and card content built around
                    // cardSize and rowWrapper, rebuilt if either changes. The last argument to
                    // MyListScreenRowCardLambda selects the card variant: 0 here, 3 for TvShow, 2
                    // for Vod.
                    CustomContentType.LiveEvent -> {
                        p2.startReplaceGroup(-361838506)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-1283312954` } as Function6<*, *, *, *, *, *, *>
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            composableLambdaInstance(2006296864, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 0))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    CustomContentType.TvChannel -> {
                        p2.startReplaceGroup(-360917930)
                        // The remembered title action is not used for channel rows; the default one is applied below.
                        p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-364559258` }
                        // Channel card content depends only on cardSize. The rowWrapper is not
                        // captured, so a new wrapper with the same size keeps the old content
                        // lambda.
                        content = p2.cache(p2.changed(cardSize)) {
                            composableLambdaInstance(-909402089, true, MyListScreenChannelCardLambda(cardSize, 0))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                        // Channel rows are the only case that leaves onTitleClick null here, which
                        // sends them to the fallback title action below.
                        onTitleClick = null
                    }
                    // TV show rows use variant 3 of the row card content.
                    CustomContentType.TvShow -> {
                        p2.startReplaceGroup(-359786368)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$335130686` } as Function6<*, *, *, *, *, *, *>
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            composableLambdaInstance(554235928, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 3))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    // Vod rows use variant 2.
                    CustomContentType.Vod -> {
                        p2.startReplaceGroup(-358667361)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$1798768703` } as Function6<*, *, *, *, *, *, *>
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            composableLambdaInstance(2017873945, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 2))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    else -> {
                        // Unknown content types replace the card click with
                        // MyListScreenFallbackClickLambda(0) and use fixed content. The row-aware
                        // click remembered before the when still holds its slot, so the slot order
                        // stays the same.
                        p2.startReplaceGroup(-357582144)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-775963747` } as Function6<*, *, *, *, *, *, *>
                        onCardClick =
                            p2.cache(false) { MyListScreenFallbackClickLambda(0) } as Function2<*, *, *>
                        content =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$621871223` } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                }

                // Fills a missing title action with a fixed default. In this branch that happens
                // only for TvChannel rows.
                if (onTitleClick == null) {
                    p2.startReplaceGroup(-356568010)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$655578710` } as Function6<*, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    // The empty group with a different key keeps the two paths structurally
                    // distinct, so the remembered default lambda is not read as some other value.
                    p2.startReplaceGroup(2066707230)
                    p2.endReplaceGroup()
                }

                // Draws the row as a focusable list. The items are wrapped in ListDto, and height,
                // width, dimensions and the vertical index come from the card size and row params.
                StbBaseMinaListFakeFocusableRow(
                    ListDto(rowWrapper.items),
                    content,
                    item.minaState,
                    cardSize.height,
                    title,
                    item.linkInternalState,
                    item.updateSelectedRowValues,
                    onTitleClick,
                    onCardClick,
                    false,
                    true,
                    true,
                    false,
                    item.width,
                    0.dp,
                    item.dimensions,
                    rowWrapper.type.description,
                    rowWrapper.type.style,
                    item.verticalIndex,
                    p2,
                    805306368, 438
                )
                return Unit
            }
            // STB live events row. Unlike case 0, the header uses false and the card click is
            // built once at first composition without a key.
            1 -> {
                val item = p1 as StbVerticalRowsContentItemParams
                val p2 = p2 as Composer

                val rowWrapper = (item.contentItem as RowWrapper)
                val cardSize = getStbCardSizeByOrientationAndSize(
                    rowWrapper.orientation,
                    rowWrapper.size,
                    rowWrapper.type.contentType,
                    p2.consume(LocalConfiguration).screenHeightDp
                )
                val title = rowWrapper.type.getTypeHeader(context, false)
                var onCardClick =
                    p2.cache(false) { MyListScreenItemClickLambda(function, rowWrapper, 1) } as Function2<*, *, *>

                var onTitleClick: Function6<*, *, *, *, *, *, *>? = null
                var content: Function8<*, *, *, *, *, *, *, *, *>

                // Only LiveEvent rows get the row-aware click and card content with variant 1.
                // Every other type gets fixed content and a StbNavRootActionLambda(21) click.
                if (rowWrapper.type.contentType == CustomContentType.LiveEvent) {
                    p2.startReplaceGroup(-1825318579)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$1935241998` } as Function6<*, *, *, *, *, *, *>
                    // The content lambda has no key, so the cardSize and rowWrapper captured at
                    // first composition are kept.
                    content = p2.cache(false) {
                        composableLambdaInstance(1048068328, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 1))
                    } as Function8<*, *, *, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    p2.startReplaceGroup(-1824193000)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$878648101` } as Function6<*, *, *, *, *, *, *>
                    onCardClick = p2.cache(false) { StbNavRootActionLambda(21) } as Function2<*, *, *>
                    content =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$-525625473` } as Function8<*, *, *, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                }

                if (onTitleClick == null) {
                    p2.startReplaceGroup(-1823179858)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$1790927518` } as Function6<*, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    p2.startReplaceGroup(1603755174)
                    p2.endReplaceGroup()
                }

                // The same row composable and flags as case 0, so both STB rows share one layout.
                StbBaseMinaListFakeFocusableRow(
                    ListDto(rowWrapper.items),
                    content,
                    item.minaState,
                    cardSize.height,
                    title,
                    item.linkInternalState,
                    item.updateSelectedRowValues,
                    onTitleClick,
                    onCardClick,
                    false,
                    true,
                    true,
                    false,
                    item.width,
                    0.dp,
                    item.dimensions,
                    rowWrapper.type.description,
                    rowWrapper.type.style,
                    item.verticalIndex,
                    p2,
                    805306368, 438
                )
                return Unit
            }
            else -> {
                // Mobile My List row built from RowsCreationData. It uses the flags in p3 to
                // decide whether the body can be skipped.
                val p1 = p1 as RowsCreationData
                val p2 = p2 as Composer
                var p3 = p3 as Int

                // When the caller's flags give no information about p1 (bits 6 are 0), the
                // composer is asked: changed compares by equality, and changedInstance compares by
                // identity when bit 8 is set. For example p3 = 16 with p1 unchanged becomes 18,
                // and with p1 changed becomes 20.
                if ((p3 and 6) == 0) {
                    p3 = p3 or if (if ((p3 and 8) == 0) p2.changed(p1) else p2.changedInstance(p1)) 4 else 2
                }
                // Continuing the example, 18 and 19 = 18 makes the first argument false and lets
                // the body be skipped, while 20 and 19 = 16 differs from 18 and the body runs.
                if (p2.shouldExecute((p3 and 19) != 18, p3 and 1)) {
                    val rowWrapperContent = p1.content
                    // Unlike the STB size call, size comes before orientation here, followed by
                    // the content type and false.
                    val mobileCardSize =
                        getMobileCardSize(
                            rowWrapperContent.size,
                            rowWrapperContent.orientation,
                            rowWrapperContent.type.contentType,
                            false,
                            p2,
                            0, 24
                        )
                    val title = rowWrapperContent.type.getTypeHeader(context, true)
                    // The card click captures function and p1, and is rebuilt when p1 changes.
                    var onCardClick =
                        p2.cache(p2.changed(p1)) { MobileMyListVerticalGridItemClickLambda(function, p1, 0) } as Function2<*, *, *>

                    // A trailing BaseSeeAll item is removed from the cards and drives the see-all
                    // action instead. For example items [A, B, SeeAll] show [A, B]. The list must
                    // not be empty, because last() throws NoSuchElementException on an empty list.
                    val isSeeAllItem = rowWrapperContent.items.last() is BaseSeeAll
                    val listWithoutSeeAllItem =
                        if (isSeeAllItem) rowWrapperContent.items.dropLast(1) else rowWrapperContent.items

                    // seeAllAction stays null when there is no trailing see-all item, or for
                    // content types that never set it.
                    var seeAllAction: Function0<*>? = null
                    var seeAllContent: Function4<*, *, *, *, *>

                    when (rowWrapperContent.type.contentType) {
                        // Live events get a see-all action only when the trailing item exists,
                        // plus card content built once from p1 and the card size.
                        CustomContentType.LiveEvent -> {
                            p2.startReplaceGroup(-1547486139)
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1547463385)
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 0) } as Function0<*>
                            } else {
                                // The no-see-all path opens an empty group. Its key is the same in
                                // all three content types that check for a see-all item.
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            seeAllContent = p2.cache(false) {
                                composableLambdaInstance(
                                    1269050576,
                                    true,
                                    MobileMyListVerticalGridCardLambda(p1, mobileCardSize, 0)
                                )
                            } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                        // Channel rows use the see-all lambda with variant 12 and fixed channel
                        // card content.
                        CustomContentType.TvChannel -> {
                            p2.startReplaceGroup(-1545945997)
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1545917911)
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 12) } as Function0<*>
                            } else {
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            seeAllContent =
                                p2.cache(false) { `ComposableSingletons$MobileMyListVerticalGridKt`.`lambda$133994425` } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                        // Vod and TV show rows share one branch. The content is cached before the
                        // see-all group here, the reverse of the order in the live event and
                        // channel branches.
                        CustomContentType.Vod, CustomContentType.TvShow -> {
                            p2.startReplaceGroup(-1544559398)
                            seeAllContent = p2.cache(false) {
                                composableLambdaInstance(
                                    -785783528,
                                    true,
                                    MobilePartnersGridScreenCardLambda(mobileCardSize, 2)
                                )
                            } as Function4<*, *, *, *, *>
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1544139286)
                                // Variant 11 of the see-all lambda serves both Vod and TvShow.
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 11) } as Function0<*>
                            } else {
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            p2.endReplaceGroup()
                        }
                        else -> {
                            // Unknown types use MyListScreenFallbackClickLambda(28) and fixed
                            // content, and never get a see-all action, although a trailing
                            // BaseSeeAll item is still dropped from the list.
                            p2.startReplaceGroup(-1543428890)
                            onCardClick =
                                p2.cache(false) { MyListScreenFallbackClickLambda(28) } as Function2<*, *, *>
                            seeAllContent =
                                p2.cache(false) { `ComposableSingletons$MobileMyListVerticalGridKt`.`lambda$-1396799783` } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                    }

                    // Draws the horizontal row with a header. Card height and width come from
                    // mobileCardSize.value, and width and state come from the creation data.
                    MobileBaseHorizontalRowWithHeader(
                        ListDto(listWithoutSeeAllItem),
                        seeAllContent,
                        title,
                        onCardClick,
                        p1.width,
                        p1.state,
                        mobileCardSize.value.height,
                        seeAllAction,
                        mobileCardSize.value.width,
                        null,
                        null,
                        null,
                        false,
                        rowWrapperContent.type.style,
                        rowWrapperContent.type.description,
                        false,
                        false,
                        p2,
                        0, 0, 105984
                    )
                } else {
                    // Skipping keeps the previous row, including its remembered click and see-all
                    // lambdas.
                    p2.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
