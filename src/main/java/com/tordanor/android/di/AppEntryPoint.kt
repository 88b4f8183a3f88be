/*
 * Declares parameterless accessor methods that each return one dependency type. Code that cannot
 * receive constructor or field injection can use them to pull those objects from the component
 * that implements this interface. None of them holds state or needs calls in a set order; each is
 * a plain lookup. Whether a method hands back a shared or a fresh instance depends on that
 * component's bindings.
 */
package com.tordanor.android.di

import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_ui.players.MediaEngine

/**
 * The singleton bindings that ApplicationTordanor reads before and outside injection; the
 * singleton component implements it.
 */
interface AppEntryPoint {
    /**
     * This is the only accessor named with get rather than provide, but it works like the others.
     */
    fun getSystemProvider(): SystemProvider
    fun provideSharedPreferences(): SharedPreferencesGet
    /**
     * The return type is AnnouncementsProcessing even though the name says observer, so find its
     * binding by that type.
     */
    fun provideAnnouncementObserver(): AnnouncementsProcessing
    fun provideMediaEngine(): MediaEngine
    fun provideMasterBrain(): MasterBrain
    fun provideMainFrameRepository(): MainFrameRepository
    fun provideEpgUseCase(): EpgUseCase
    fun provideMainFrameUseCase(): MainFrameUseCase
    fun provideLoginUseCase(): LoginUseCase
    fun provideMainScreenUseCase(): MainScreenUseCase
    /**
     * The name is singular but the return type is MoviesUseCase, and the binding is matched on the
     * return type.
     */
    fun provideMovieUseCase(): MoviesUseCase
    fun provideCatchupUseCase(): CatchupUseCase
    fun provideTvUseCase(): TvUseCase
    fun provideTvShowUseCase(): TvShowUseCase
    fun provideSettingsUseCase(): SettingsUseCase
    fun provideMyListUseCase(): MyListUseCase
    fun provideLiveEventsUseCase(): LiveEventsUseCase
    fun provideBundleUseCase(): BundleUseCase
    fun provideGlobalSearchUseCase(): GlobalSearchUseCase
    fun provideErrorUseCase(): ErrorUseCase
    /**
     * Returns PartnersProductUseCase, whose name differs from the method's.
     */
    fun providePartnersUseCase(): PartnersProductUseCase
    fun provideMovieNightUseCase(): MovieNightUseCase
    /**
     * Returns I18nRepository rather than a type named after localization.
     */
    fun provideLocalizationRepository(): I18nRepository
}
