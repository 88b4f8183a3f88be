/*
 * Supplies four composable lambda bodies behind a single Function4 type, and invoke picks one by
 * classId. Case 0 and the default case each render a dynamic custom-module destination. They read
 * the "identifier" argument, build a route, and ask the captured lookup function for five use
 * cases. Only when all five resolve do they create a route-keyed view model through
 * CustomViewModelFactory, register it on the lifecycle and show the mobile or set-top screen. Case
 * 1 draws one card of a catch-up programme grid, and case 2 draws a bundle list header when a
 * bundle item is present.
 */
package com.tordanor.android.ui_mobile.compose

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.sqlite.SQLite
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.stb.StbBundleListHeader
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsProgramsGridLambda7
import com.tordanor.android.mainscreen_ui.presentation.CustomViewModelFactory
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleMainScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleMainScreen
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_core.TvUseCaseLambda0
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListVerticalGridLambda8
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_ui.players.MediaEngine
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.PersistentList

// Shared lambda class: classId selects which body runs and how the two captured values are read.
class MobileMainAppScreenLambda36 : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke: 0, 1 and 2 have their own bodies, and every other value runs the
     * final set-top custom-module body.
     */
    @JvmField
    val classId: Int

    /**
     * The two field names fit only the custom-module branches. In case 1 this holds the click
     * callback source, and in case 2 it holds a BundleItem or null, so each branch casts it to its
     * own type.
     */
    @JvmField
    val `$navigateToTileBase`: Any?

    @JvmField
    val `$launchMediaEngine`: Any?

    constructor(captured: Any?, function: Function<*>, classId: Int) {
        // The first constructor keeps the captured value in $navigateToTileBase and the function
        // in $launchMediaEngine.
        this.classId = classId
        `$navigateToTileBase` = captured
        `$launchMediaEngine` = function
    }

    // Stores the captured values the other way round: the function goes first.
    constructor(captured: Any?, function: Function1<*, *>, classId: Int) {
        this.classId = classId
        `$launchMediaEngine` = captured
        `$navigateToTileBase` = function
    }

    /**
     * The meaning of p1 to p4 depends on classId. In the custom-module branches they are the
     * animated scope, the back-stack entry and the composer. In cases 1 and 2, p4 carries the
     * change flags. Every path returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val navigateToTileBase = `$navigateToTileBase` as Function1<String, Any?>
                val launchMediaEngine = `$launchMediaEngine` as Function0<Unit>
                val `$this$composable`: AnimatedContentScopeImpl = p1 as AnimatedContentScopeImpl
                val navBackStackEntry: NavBackStackEntry = p2 as NavBackStackEntry
                val `$composer`: Composer = p3 as Composer
                val arguments: Bundle? = navBackStackEntry.arguments
                // Bundle.getString gives null when the argument is absent, and the elvis below
                // then substitutes an empty identifier.
                val moduleIdentifier: String? = arguments?.getString("identifier")
                val route: String =
                    "dynamic/{identifier}".replace("{identifier}", moduleIdentifier ?: "", false)
                if (route.isEmpty()) return Unit
                // Keying the group by the route lets composition state follow the module
                // identifier, so each identifier keeps its own state.
                `$composer`.startMovableGroup(2055659775, route)
                // The lookup returns Any?, and the safe casts turn a missing or wrongly typed
                // result into null. The route itself resolves the custom-module use case, and four
                // fixed navigation identifiers resolve the others.
                val stbCustomModuleUseCase: CustomModuleUseCase? =
                    navigateToTileBase.invoke(route) as? CustomModuleUseCase
                val tvUseCase: TvUseCase? =
                    navigateToTileBase.invoke(NavigationItems.LIVE.internalIdentifier) as? TvUseCase
                val catchupUseCase: CatchupUseCase? =
                    navigateToTileBase.invoke(NavigationItems.CATCH_UP.internalIdentifier) as? CatchupUseCase
                val tvShowUseCase: TvShowUseCase? =
                    navigateToTileBase.invoke(NavigationItems.TV_SHOW.internalIdentifier) as? TvShowUseCase
                val moviesUseCase: MoviesUseCase? =
                    navigateToTileBase.invoke(NavigationItems.MOVIES.internalIdentifier) as? MoviesUseCase
                // All five use cases must be non-null. If any is missing, the else branch emits an
                // empty group and the destination shows nothing.
                if (catchupUseCase != null && stbCustomModuleUseCase != null && tvUseCase != null &&
                    tvShowUseCase != null && moviesUseCase != null
                ) {
                    `$composer`.startReplaceGroup(-698086857)
                    // The factory takes its arguments in a different order from the lookups:
                    // custom module, TV, catch-up, movies, then TV show.
                    val factory = CustomViewModelFactory(
                        stbCustomModuleUseCase,
                        tvUseCase,
                        catchupUseCase,
                        moviesUseCase,
                        tvShowUseCase
                    )
                    // The screen needs a ViewModelStoreOwner in the composition, and without one
                    // this branch stops with IllegalStateException.
                    val owner = LocalViewModelStoreOwner.current
                    if (owner == null) {
                        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    }
                    // Uses the owner's default creation extras when it provides them and falls
                    // back to empty extras otherwise.
                    val extras = if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    }
                    else {
                        CreationExtras.Empty
                    }
                    // The route serves as the view model key, so each module identifier gets its
                    // own MobileCustomModuleViewModel in the owner's store, and the same route
                    // returns the stored instance.
                    val viewModel = SQLite.viewModel(
                        MobileCustomModuleViewModel::class,
                        owner, route, factory,
                        extras, `$composer`
                    ) as MobileCustomModuleViewModel
                    val lifecycleOwner = `$composer`.consume<LifecycleOwner>(LocalLifecycleOwner)
                    // The view model is added as an observer of the current LifecycleOwner, so it
                    // receives that lifecycle's events.
                    lifecycleOwner.lifecycle.addObserver(viewModel)
                    // Passing launchMediaEngine lets the mobile screen start playback through the
                    // captured callback.
                    MobileCustomModuleMainScreen(
                        viewModel,
                        launchMediaEngine,
                        `$composer`, 48
                    )
                    `$composer`.endReplaceGroup()
                }
                else {
                    // Opening and closing an empty replace group keeps the group structure the
                    // same shape whichever branch is taken.
                    `$composer`.startReplaceGroup(-727377796)
                    `$composer`.endReplaceGroup()
                }
                `$composer`.endReplaceGroup()
                return Unit
            }
            // Grid-item body: $launchMediaEngine holds the programme list, $navigateToTileBase
            // holds the value used to build the click handler, and p2 is the item index.
            1 -> {
                val `$items`: PersistentList<CatchupProgramme> =
                    `$launchMediaEngine` as PersistentList<CatchupProgramme>
                val navigateToTileBase = `$navigateToTileBase` as Function1<*, *>
                val `$this$items`: LazyGridItemScopeImpl = p1 as LazyGridItemScopeImpl
                val index: Int = p2 as Int
                val `$composer`: Composer = p3 as Composer
                var `$dirty`: Int = p4 as Int
                // If the caller did not already mark the index, it is compared with the composer:
                // 32 means changed and 16 means unchanged.
                if ((`$dirty` and 48) == 0) `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
                // The body runs unless (dirty and 145) equals 144. For example, dirty 144 skips,
                // while dirty 32 or 16 runs.
                if (`$composer`.shouldExecute((`$dirty` and 145) != 144, `$dirty` and 1)) {
                    // The index must lie within the list, because PersistentList.get throws for an
                    // out-of-range index.
                    val item: CatchupProgramme = `$items`.get(index)
                    // Keying by the programme keeps this card's state with its item if the item's
                    // position in the list moves.
                    `$composer`.startMovableGroup(1367411623, item)
                    // The card height is 109 converted through the app's dimension scaling, not a
                    // fixed dp value.
                    val cardHeight = getAppDimens(`$composer`).getDpByValue(109.0f)
                    // The test tag includes the index, so index 3 gives "catchup_program_3".
                    val modifier: Modifier = Modifier.testTag("catchup_program_" + index)
                        .fillMaxWidth(1f)
                        .height(cardHeight)
                    // The click handler is created only while the slot still holds Composer.Empty,
                    // then stored, so later recompositions reuse the same instance instead of
                    // allocating a new one.
                    var onClickValue: Any? = `$composer`.rememberedValue()
                    if (onClickValue === Composer.Empty) {
                        onClickValue = StbCatchupsProgramsGridLambda7(navigateToTileBase, item, 1)
                        `$composer`.updateRememberedValue(onClickValue)
                    }
                    val onClick: Function0<Unit> = onClickValue as Function0<Unit>
                    // The card container uses the app palette's surface.dark2 colour, and the
                    // other card colours keep their defaults.
                    val colors: CardColors = CardDefaults.cardColors(
                        containerColor = getAppColors(`$composer`).surface.dark2
                    )
                    // The card content is a remembered composable lambda built from the same
                    // programme, so it draws that item's data.
                    Card(
                        onClick,
                        modifier,
                        false,
                        RoundedCornerShape(getAppDimens(`$composer`).value4dp),
                        colors,
                        null,
                        null,
                        null,
                        rememberComposableLambda(-933006393, true, TvUseCaseLambda0(item, 10), `$composer`),
                        `$composer`,
                        100663302,
                        228
                    )
                    `$composer`.endReplaceGroup()
                }
                else {
                    // With nothing changed, the previous output for this item is kept as is.
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Header body: $navigateToTileBase holds the optional bundle item and
            // $launchMediaEngine holds the function that loads more of the bundle.
            2 -> {
                val bundleItem: BundleItem? = `$navigateToTileBase` as BundleItem?
                val onLoadBundle: KFunction<Unit> = `$launchMediaEngine` as KFunction<Unit>
                val `$modifier`: Modifier = p1 as Modifier
                val tvFirstItemFocusRequester: FocusRequester = p2 as FocusRequester
                val `$composer`: Composer = p3 as Composer
                val `$changed`: Int = p4 as Int
                var `$dirty`: Int = `$changed`
                // Change flags for the modifier use 4 for changed and 2 for unchanged, and the
                // focus requester uses 32 or 16. They are only computed when the caller has not
                // supplied them.
                if ((`$changed` and 6) == 0) `$dirty` = `$dirty` or
                        (if (`$composer`.changed(`$modifier`)) 4 else 2)
                if ((`$changed` and 48) == 0) `$dirty` = `$dirty` or
                        (if (`$composer`.changed(tvFirstItemFocusRequester)) 32 else 16)
                // The header is skipped only when (dirty and 147) equals 146, which means neither
                // argument changed and no forced run is requested.
                if (`$composer`.shouldExecute((`$dirty` and 147) != 146, `$dirty` and 1)) {
                    if (bundleItem != null) {
                        `$composer`.startReplaceGroup(-455948889)
                        var onShowMoreClickValue: Any? = `$composer`.rememberedValue()
                        if (onShowMoreClickValue === Composer.Empty) {
                            // The remembered show-more handler wraps onLoadBundle together with
                            // the bundle item and is reused on later passes.
                            onShowMoreClickValue = StbTvListVerticalGridLambda8(onLoadBundle, bundleItem, 0)
                            `$composer`.updateRememberedValue(onShowMoreClickValue)
                        }
                        val onShowMoreClick: Function0<Unit> = onShowMoreClickValue as Function0<Unit>
                        StbBundleListHeader(
                            bundleItem,
                            `$modifier`,
                            tvFirstItemFocusRequester,
                            onShowMoreClick,
                            `$composer`,
                            ((`$dirty` shl 3) and 0x70) or 0xc00 or ((`$dirty` shl 3) and 0x380)
                        )
                        `$composer`.endReplaceGroup()
                    }
                    else {
                        // With no bundle item, an empty group is emitted and no header is drawn.
                        `$composer`.startReplaceGroup(-460877982)
                        `$composer`.endReplaceGroup()
                    }
                }
                else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Set-top variant: $launchMediaEngine holds the MediaEngine, which must be a
                // MediaEngineImpl for the storage clear that follows the route check.
                val mediaEngine = `$launchMediaEngine` as MediaEngine
                val navigateToTileBase = `$navigateToTileBase` as Function1<String, Any?>
                val `$this$composable`: AnimatedContentScopeImpl = p1 as AnimatedContentScopeImpl
                val navBackStackEntry: NavBackStackEntry = p2 as NavBackStackEntry
                val `$composer`: Composer = p3 as Composer
                val arguments: Bundle? = navBackStackEntry.arguments
                val moduleIdentifier: String? = arguments?.getString("identifier")
                val route: String =
                    "dynamic/{identifier}".replace("{identifier}", moduleIdentifier ?: "", false)
                if (route.isEmpty()) return Unit
                // Inside this route-keyed group, the engine's storage is cleared each time this
                // body runs, before any use case is resolved.
                `$composer`.startMovableGroup(650402239, route)
                (mediaEngine as MediaEngineImpl).storage.clear()
                val stbCustomModuleUseCase: CustomModuleUseCase? =
                    navigateToTileBase.invoke(route) as? CustomModuleUseCase
                val tvUseCase: TvUseCase? =
                    navigateToTileBase.invoke(NavigationItems.LIVE.internalIdentifier) as? TvUseCase
                val catchupUseCase: CatchupUseCase? =
                    navigateToTileBase.invoke(NavigationItems.CATCH_UP.internalIdentifier) as? CatchupUseCase
                val tvShowUseCase: TvShowUseCase? =
                    navigateToTileBase.invoke(NavigationItems.TV_SHOW.internalIdentifier) as? TvShowUseCase
                val moviesUseCase: MoviesUseCase? =
                    navigateToTileBase.invoke(NavigationItems.MOVIES.internalIdentifier) as? MoviesUseCase
                if (catchupUseCase != null && stbCustomModuleUseCase != null && tvUseCase != null &&
                    tvShowUseCase != null && moviesUseCase != null
                ) {
                    `$composer`.startReplaceGroup(-1311576848)
                    val factory = CustomViewModelFactory(
                        stbCustomModuleUseCase,
                        tvUseCase,
                        catchupUseCase,
                        moviesUseCase,
                        tvShowUseCase
                    )
                    val owner = LocalViewModelStoreOwner.current
                    if (owner == null) {
                        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    }
                    val extras = if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    }
                    else {
                        CreationExtras.Empty
                    }
                    val customModuleViewModel = SQLite.viewModel(
                        StbCustomModuleViewModel::class,
                        owner,
                        route,
                        factory,
                        extras,
                        `$composer`
                    ) as StbCustomModuleViewModel
                    val lifecycleOwner = `$composer`.consume<LifecycleOwner>(LocalLifecycleOwner)
                    lifecycleOwner.lifecycle.addObserver(customModuleViewModel)
                    // Unlike the mobile branch, the set-top screen receives only the view model
                    // and no playback callback.
                    StbCustomModuleMainScreen(customModuleViewModel, `$composer`, 0)
                    `$composer`.endReplaceGroup()
                }
                else {
                    `$composer`.startReplaceGroup(-1337869095)
                    `$composer`.endReplaceGroup()
                }
                // Closes the outer group opened for the route, after either inner branch has
                // finished.
                `$composer`.endReplaceGroup()

                return Unit
            }
        }
    }
}
