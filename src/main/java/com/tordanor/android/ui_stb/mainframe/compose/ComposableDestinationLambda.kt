/*
 * Renders one of two navigation destinations, chosen by classId. Each branch finds the current
 * ViewModelStoreOwner, builds a Hilt factory and creation extras, and obtains its view model
 * through SQLite.viewModel. It registers that view model on the composition's lifecycle, clears
 * the media engine storage, and draws the matching screen. The main screen branch registers the
 * observer before clearing storage; the search branch clears storage first.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.sqlite.SQLite

import com.bumptech.glide.RegistryFactory
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.StbMainScreenKt
import com.tordanor.media_ui.players.MediaEngine

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

import kotlin.jvm.functions.Function4

/**
 * Matches the Function4 shape of a navigation destination body, which receives the animated scope,
 * the back stack entry, the composer and change flags.
 */
class ComposableDestinationLambda(
    private val mediaEngine: MediaEngine,
    // 0: main screen destination, 1: global search destination
    private val classId: Int,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, Composer, Int, Unit> {

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        scope: AnimatedContentScopeImpl,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                // Fails fast with IllegalStateException when no owner is provided, since neither
                // the factory nor the view model can be built without one.
                val owner: ViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory: HiltViewModelFactory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                // Owners with a default factory supply their own creation extras; any other owner
                // gets CreationExtras.Empty.
                val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val viewModel = SQLite.viewModel(
                    StbMainViewModel::class,
                    owner,
                    null,
                    factory,
                    extras,
                    composer,
                ) as StbMainViewModel
                val impl = composer as ComposerImpl
                (impl.consume(LocalLifecycleOwner) as LifecycleOwner).lifecycle.addObserver(viewModel)
                (mediaEngine as MediaEngineImpl).storage.clear()
                StbMainScreenKt.StbMainScreen(viewModel, impl, 0)
            }
            else -> {
                val owner: ViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory: HiltViewModelFactory = RegistryFactory.createHiltViewModelFactory(owner, composer)
                val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                // The lookup is the same as in the main branch except for the requested class,
                // StbGlobalSearchViewModel.
                val viewModel = SQLite.viewModel(
                    StbGlobalSearchViewModel::class,
                    owner,
                    null,
                    factory,
                    extras,
                    composer,
                ) as StbGlobalSearchViewModel
                (mediaEngine as MediaEngineImpl).storage.clear()
                val impl = composer as ComposerImpl
                (impl.consume(LocalLifecycleOwner) as LifecycleOwner).lifecycle.addObserver(viewModel)
                // Passes 0 as the change flags to the search screen.
                StbGlobalSearchScreenKt.StbGlobalSearchScreen(viewModel, impl, 0)
            }
        }
    }
}
