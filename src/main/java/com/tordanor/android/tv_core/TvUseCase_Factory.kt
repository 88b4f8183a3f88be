/*
 * Dagger factory that builds one of five objects on each get() call: TvUseCase, CatchupUseCase,
 * ErrorUseCase, MainScreenViewModel or a MyListRepositoryImpl. The four providers are untyped
 * slots. Each branch calls every provider once and casts its result to the type that branch needs,
 * so what a slot must supply depends on classId. A provider that supplies the wrong type shows up
 * as a ClassCastException when get() runs, not when the factory is constructed.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import dagger.internal.Factory
import dagger.internal.Provider

// One factory class serves several bindings; classId selects which object is built.
class TvUseCase_Factory(

        val tVRepositoryProvider: Provider<*>,
        val masterBrainProvider: Provider<*>,
        val channelModelProvider: Provider<*>,
        val mediaObjectHelperProvider: Provider<*>,

        val classId: Int
) : Factory<Any> {
    /**
     * Returns a new instance on every call and caches nothing, so any scoping must come from the
     * caller.
     */
    override fun get(): Any {
        return when (classId) {
            0 -> {
                // The providers are read in slot order before construction, and the constructor
                // then takes them reordered as brain, helper, model, repository.
                val repository = tVRepositoryProvider.get() as TVRepository
                val brain = masterBrainProvider.get() as MasterBrain
                val model = channelModelProvider.get() as ChannelModel
                val helper = mediaObjectHelperProvider.get() as MediaObjectHelper
                TvUseCase(
                        brain,
                        helper,
                        model,
                        repository
                )
            }
            1 -> {
                val repository = tVRepositoryProvider.get() as TVRepository
                val brain = masterBrainProvider.get() as MasterBrain
                // Unlike classId 0, channelModelProvider must supply a MediaObjectHelper here and
                // mediaObjectHelperProvider a ChannelModel.
                val helper = channelModelProvider.get() as MediaObjectHelper
                val model = mediaObjectHelperProvider.get() as ChannelModel
                CatchupUseCase(
                        brain,
                        helper,
                        model,
                        repository
                )
            }
            2 -> {
                // Here tVRepositoryProvider supplies a LoginRepositoryImpl, masterBrainProvider a
                // SystemProviderImpl and channelModelProvider the MasterBrain.
                ErrorUseCase(
                        tVRepositoryProvider.get() as LoginRepositoryImpl,
                        masterBrainProvider.get() as SystemProviderImpl,
                        channelModelProvider.get() as MasterBrain,
                        mediaObjectHelperProvider.get() as SystemProvider
                )
            }
            3 -> {
                // masterBrainProvider must supply a TvUseCase, the type that classId 0 builds.
                MainScreenViewModel(
                        tVRepositoryProvider.get() as MainScreenUseCase,
                        masterBrainProvider.get() as TvUseCase,
                        channelModelProvider.get() as MoviesUseCase,
                        mediaObjectHelperProvider.get() as TvShowUseCase
                )
            }
            else -> {
                // Every classId other than 0 to 3, negatives included, ends up here.
                val tvRepo = tVRepositoryProvider.get() as TVRepository
                val vodRepo = masterBrainProvider.get() as VodRepository
                val liveEventsRepo = channelModelProvider.get() as LiveEventsRepository
                val bundleRepo = mediaObjectHelperProvider.get() as BundleRepository
                // Built with the no-arg constructor, with its dependencies then set as properties
                // inside apply, which returns the repository itself.
                MyListRepositoryImpl().apply {
                    tvRepository = tvRepo
                    vodRepository = vodRepo
                    liveEventsRepository = liveEventsRepo
                    bundleRepository = bundleRepo
                }
            }
        }
    }
}
