/*
 * Builds one of eight unrelated objects from the same three providers, and the integer classId
 * fixed at construction chooses which one. The constructor stores the providers in argument order.
 * get reads classId and passes the values of the first, second and third providers, cast to the
 * types that branch needs, to the chosen constructor. Each get call builds a new instance and asks
 * each of the three providers for a value once.
 */
package com.tordanor.android.epg_core;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper;
import com.tordanor.android.base_core.domain.tv_core.ChannelModel;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.catchup_core.CatchupUseCase;
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl;
import com.tordanor.android.live_events_core.LiveEventsRepository;
import com.tordanor.android.live_events_core.LiveEventsUseCase;
import com.tordanor.android.mainscreen_core.MainScreenRepository;
import com.tordanor.android.mainscreen_core.MainScreenUseCase;
import com.tordanor.android.mainscreen_core.custom_module.CustomModuleUseCase;
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.localization.I18nRepositoryImpl;
import com.tordanor.android.repository.localization.datasource.I18nNetDataSource;
import com.tordanor.android.settings_core.SettingsUseCase;
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel;
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl;
import com.tordanor.android.tv_core.TvUseCase;
import com.tordanor.android.vod_core.VodRepository;
import com.tordanor.android.vod_core.movies.MoviesUseCase;
import com.tordanor.android.vod_core.tv_show.TvShowUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EpgUseCase_Factory implements Factory {
    /**
     * Chooses what get builds. Values 0 to 6 each pick one specific class, and any other value,
     * negative or above 6, builds a TvShowUseCase.
     */
    public final int classId;
    /**
     * Holds the third constructor argument of every product. Its value is a MasterBrain only for
     * classId 0 and 5; other branches cast it to MediaObjectHelper, SharedPreferencesGet or
     * CatchupUseCase.
     */
    public final Provider masterBrainProvider;
    public final Provider channelModelProvider;
    public final Provider tvRepositoryProvider;

    /**
     * The caller must pass providers whose values match the casts in the branch for the given
     * classId. A mismatch is not caught here and shows up only when get runs, as a
     * ClassCastException.
     */
    public EpgUseCase_Factory(Provider provider, Provider provider2, Provider provider3, int i) {
        this.classId = i;
        this.tvRepositoryProvider = provider;
        this.channelModelProvider = provider2;
        this.masterBrainProvider = provider3;
    }

    @Override
    public final Object get() {
        // The branches read the fields in the same order the constructor filled them, so the first
        // provider always feeds the first constructor parameter, whatever the field is called.
        int i = this.classId;
        if (i == 0) {
            // Java evaluates these arguments left to right, so the providers are queried first,
            // second, third; the same holds in every branch below.
            return new EpgUseCase((TVRepository) this.tvRepositoryProvider.get(), (ChannelModel) this.channelModelProvider.get(), (MasterBrain) this.masterBrainProvider.get());
        }
        if (i == 1) {
            return new LiveEventsUseCase((LiveEventsRepository) this.tvRepositoryProvider.get(), (MasterBrain) this.channelModelProvider.get(), (MediaObjectHelper) this.masterBrainProvider.get());
        }
        if (i == 2) {
            return new MainScreenUseCase((MainScreenRepository) this.tvRepositoryProvider.get(), (SystemProvider) this.channelModelProvider.get(), (MasterBrain) this.masterBrainProvider.get());
        }
        if (i == 3) {
            return new StbCustomModuleViewModel((CustomModuleUseCase) this.tvRepositoryProvider.get(), (TvUseCase) this.channelModelProvider.get(), (CatchupUseCase) this.masterBrainProvider.get());
        }
        if (i == 4) {
            return new I18nRepositoryImpl((I18nNetDataSource) this.tvRepositoryProvider.get(), (I18nDataSourceImpl) this.channelModelProvider.get(), (SharedPreferencesGet) this.masterBrainProvider.get());
        }
        if (i == 5) {
            return new MobileSettingsViewModel((SettingsUseCase) this.tvRepositoryProvider.get(), (SettingsPresenterImpl) this.channelModelProvider.get(), (MasterBrain) this.masterBrainProvider.get());
        }
        if (i == 6) {
            return new MoviesUseCase((VodRepository) this.tvRepositoryProvider.get(), (MasterBrain) this.channelModelProvider.get(), (MediaObjectHelper) this.masterBrainProvider.get());
        }
        // Fallback for every classId not matched above. For example, 7 builds a TvShowUseCase,
        // taking the same three argument types as the MoviesUseCase built for 6.
        return new TvShowUseCase((VodRepository) this.tvRepositoryProvider.get(), (MasterBrain) this.channelModelProvider.get(), (MediaObjectHelper) this.masterBrainProvider.get());
    }
}
