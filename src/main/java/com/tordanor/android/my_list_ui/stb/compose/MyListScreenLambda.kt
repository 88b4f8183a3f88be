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

/**
 * Action factories and composable bodies sharing one class; [classId] selects which one runs.
 */
class MyListScreenLambda(
    val classId : Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Every branch casts its four arguments to fixed types, so a caller passing the wrong type
     * gets an exception rather than a silent no-op. A null for a non-null cast target throws as
     * well. The result is either a new action object or Unit.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        // Values 0 to 28 pick a branch; any other value runs the last branch. That last branch
        // checks argument types and returns Unit.
        return when (classId) {
            // The name entity and action may be null. The source type and navigation item may not.
            0 -> MyListAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            1 -> MyListAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            // This takes the same argument shapes as the my-list actions but builds a settings
            // action instead.
            2 -> SettingsAction.SelectAction(p1 as SourceDataType, p2 as BaseNameEntity?, p3 as Action?, p4 as NavigationItems)
            3 -> {
                val item = p1 as ChannelItem
                p2 as Function0<*>
                val composer = p3 as Composer
                val flags = p4 as Int
                // Only bits 1 to 3 of flags are passed on. For example, flags = 0x15 gives 0x15
                // and 0xe = 0x4.
                MobileBundleCardKt.MobileChannelCard(item, false, false, composer, flags and 0xe, 14)
                Unit
            }
            4 -> {
                val entity = p1 as BaseNameEntity
                p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                // A non-channel entity produces an empty group and no card.
                if (entity is ChannelItem) {
                    // Each branch opens a replace group with its own key and both close at the
                    // shared end(false). Removing either start call unbalances the group stack.
                    impl.startReplaceGroup(-456819846)
                    MobileBundleCardKt.MobileChannelCardFeatured(entity, impl, flags and 0xe)
                } else {
                    impl.startReplaceGroup(-464941722)
                }
                // This closes whichever replace group was opened above, so it must stay outside
                // the if/else.
                impl.end(false)
                Unit
            }
            5 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                if (entity is BundleItem) {
                    // Each branch has a distinct group key so slots from a BundleItem card are not
                    // reused when the entity is not a BundleItem.
                    impl.startReplaceGroup(-1277877855)
                    // Bits 1 to 6 of flags are passed on here, two 3-bit fields for entity and
                    // index. For example, flags = 0x95 gives 0x95 and 0x7e = 0x14.
                    MobileBundleCardKt.MobileBundleCard(entity, index, impl, flags and 0x7e)
                } else {
                    impl.startReplaceGroup(-1287381091)
                }
                // This closes whichever replace group was opened above, so it must stay outside
                // the if/else.
                impl.end(false)
                Unit
            }
            6 -> {
                p1 as BaseNameEntity
                // This branch draws nothing. Its casts still reject arguments of the wrong type,
                // and p3 is not checked.
                p2 as Int
                p4 as Int
                Unit
            }
            7 -> {
                p1 as PlayerExtendedState
                p2 as MobilePlayerStateHandler
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                // Skip the body when nothing changed since the last composition
                if (impl.shouldExecute(flags and 1, (flags and 0x81) != 128)) {
                    // Empty full-size box
                    val modifier = Modifier.fillMaxSize(1.0f)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val map = impl.currentCompositionLocalScope()
                    // The modifier is materialized before the node is started, against the
                    // composer's current position.
                    val materialized = materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    // The node opened here is closed by end(true) below. The Updater calls between
                    // them apply to this node only.
                    impl.startReusableNode()
                    // On first composition a new node is created. On recomposition the existing
                    // node is reused, so the setters below then apply only changed values.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // The measure policy, composition locals, key hash and modifier are applied to
                    // the open node in this order, with the modifier last.
                    Updater.set_impl(impl, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    // init_impl applies the key hash only when the node is first created, unlike
                    // the set_impl calls which re-apply on change.
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    // This closes the node opened by startReusableNode.
                    impl.end(true)
                } else {
                    // When skipped, the composer must still move past this group's slots, or later
                    // groups would read stale positions.
                    impl.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val item = p1 as ChannelItem
                p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // Bits 1 to 3 come from flags and 0x180 is ORed in as a fixed field. For example,
                // flags = 0x6 gives 0x6 or 0x180 = 0x186.
                MobileBundleCardKt.MobileChannelCardHot(item, false, composer, (flags and 0xe) or 0x180)
                Unit
            }
            9 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                // The composer is the only argument used. The animation scope and back stack entry
                // are checked for type and then ignored.
                Trace.RootScreen(0, composer)
                Unit
            }
            10 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                // Without a ViewModelStoreOwner in the composition the screen cannot get its view
                // model, so this fails fast with IllegalStateException.
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                // An owner that supplies default creation extras passes them on. Any other owner
                // gets CreationExtras.Empty.
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                // The result is cast to the requested class, so a different type here throws
                // ClassCastException.
                val viewModel = SQLite.viewModel(MobileMyListViewModel::class, owner, null, factory, extras, composer) as MobileMyListViewModel
                val impl = composer as ComposerImpl
                // This line runs on every recomposition of this body, so the view model is passed
                // to addObserver each time.
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                // The player reset happens before the screen is composed. Only the my-list and
                // partners branches do this.
                impl.consume(LocalMediaEngineProviderKt.LocalMediaController).resetPlayerIfNeed(false, true, false)
                // The trailing 0 passes no changed-flag bits to the screen.
                MobileMyListScreenKt.MobileMyListScreen(viewModel, impl, 0)
                Unit
            }
            11 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                // This branch registers the bundle view model as a lifecycle observer and composes
                // no screen.
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = SQLite.viewModel(MobileBundleViewModel::class, owner, null, factory, extras, composer) as MobileBundleViewModel
                val impl = composer as ComposerImpl
                impl.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()).lifecycle.addObserver(viewModel)
                Unit
            }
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
                // This branch registers the bundle view model as a lifecycle observer and composes
                // no screen.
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
            21 -> {
                p1 as AnimatedContentScopeImpl
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                p4 as Int
                // The composer is the only argument used. The animation scope and back stack entry
                // are checked for type and then ignored.
                ActivityScreenKt.RootScreen(0, composer)
                Unit
            }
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
                // This branch draws nothing. Its casts still reject arguments of the wrong type,
                // and p3 is not checked.
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
            26 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                p4 as Int
                // The background id is derived from the position alone, not from the entity.
                val categoryBgId = ContentPreviewHelperKt.getCategoryBgId(index)
                // The test tag is built from the index. For example, index 3 gives
                // "category_item_3", so tags stay unique only while indexes are unique.
                val modifier = Modifier.testTag("category_item_" + index)
                val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val impl = composer as ComposerImpl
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
                // The card is composed inside the box node opened above. A null name is shown as
                // an empty string rather than failing.
                MobileCategoryCardNew(categoryBgId, 0, impl, entity.name ?: "")
                // This closes the box node. No replace group wraps this branch, so there is
                // nothing else to close.
                impl.end(true)
                Unit
            }
            27 -> {
                val entity = p1 as BaseNameEntity
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val impl = composer as ComposerImpl
                // Only BundleItem entities get a box and card. Any other entity yields an empty
                // replace group with its own key.
                if (entity is BundleItem) {
                    impl.startReplaceGroup(-720748575)
                    // The test tag is built from the index. For example, index 2 gives
                    // "bundle_item_2".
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
                    // end(true) closes the box node and end(false) below closes the replace group.
                    // The two must stay in this order.
                    impl.end(true)
                } else {
                    impl.startReplaceGroup(-733367156)
                }
                // This closes whichever replace group was opened above, so it must stay outside
                // the if/else.
                impl.end(false)
                Unit
            }
            28 -> {
                // This branch draws nothing. Its casts still reject arguments of the wrong type,
                // and p3 is not checked.
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
            else -> {
                // Any classId outside 0 to 28 ends here. It throws on wrong argument types and
                // otherwise returns Unit.
                p1 as BaseNameEntity
                p2 as Int
                p4 as Int
                Unit
            }
        }
    }

}
