/*
 * Builds one of three objects from the same six providers, held in constructor argument order, and
 * the integer classId fixed at construction chooses which one. Value 0 builds a TVRepositoryImpl,
 * 1 a SettingsUseCase, and every other value a CustomModuleRepositoryImpl. Each get call
 * constructs a new object, asks each of the six providers for a value once, first to sixth, and
 * casts each result to the type that branch's constructor takes.
 */
package com.tordanor.android.repository;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.TrueIdLoginProvider;
import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.epg_core.EpgRepository;
import com.tordanor.android.live_events_core.LiveEventsRepository;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl;
import com.tordanor.android.repository.custom_module.CustomModuleNetSource;
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.settings.SettingsRepositoryImpl;
import com.tordanor.android.repository.tv.repository.LiveRepository;
import com.tordanor.android.settings_core.SettingsUseCase;
import com.tordanor.android.vod_core.VodRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TVRepositoryImpl_Factory implements Factory {
    /**
     * Values 0 and 1 pick specific classes; any other value, such as 2 or -1, builds a
     * CustomModuleRepositoryImpl.
     */
    public final int classId;
    public final Provider liveRepositoryProvider;
    public final Provider epgRepositoryImplProvider;
    public final Provider catchupRepositoryProvider;
    public final Provider sharedPreferencesProvider;
    public final Provider carouselsRepositoryImplProvider;
    /**
     * Supplies the sixth argument in every branch. For the default branch it must itself be a
     * ConnectionProviderImpl_Factory, because get casts this provider object rather than its
     * value.
     */
    public final Provider bundleRepositoryProvider;

    /**
     * Providers map to fields in argument order, and each branch passes them on in that order. So
     * the first provider feeds the first constructor parameter of whichever class classId selects.
     */
    public TVRepositoryImpl_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, int i) {
        this.classId = i;
        this.liveRepositoryProvider = provider;
        this.epgRepositoryImplProvider = provider2;
        this.catchupRepositoryProvider = provider3;
        this.sharedPreferencesProvider = provider4;
        this.carouselsRepositoryImplProvider = provider5;
        this.bundleRepositoryProvider = provider6;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.classId;
        if (i == 0) {
            return new TVRepositoryImpl((LiveRepository) this.liveRepositoryProvider.get(), (EpgRepository) this.epgRepositoryImplProvider.get(), (CatchupRepositoryImpl) this.catchupRepositoryProvider.get(), (SharedPreferencesGet) this.sharedPreferencesProvider.get(), (CarouselsRepositoryImpl) this.carouselsRepositoryImplProvider.get(), (BundleRepository) this.bundleRepositoryProvider.get());
        }
        if (i == 1) {
            // The same six slots are reused with different meanings here: the first provider must
            // yield a SettingsRepositoryImpl, the fourth a MasterBrain and the sixth a
            // TrueIdLoginProvider.
            return new SettingsUseCase((SettingsRepositoryImpl) this.liveRepositoryProvider.get(), (SystemProvider) this.epgRepositoryImplProvider.get(), (PartnerProductRepository) this.catchupRepositoryProvider.get(), (MasterBrain) this.sharedPreferencesProvider.get(), (MainFrameRepository) this.carouselsRepositoryImplProvider.get(), (TrueIdLoginProvider) this.bundleRepositoryProvider.get());
        }
        // The sixth provider is cast to ConnectionProviderImpl_Factory before its get is called.
        // For this classId, passing any other Provider type throws a ClassCastException, while
        // branches 0 and 1 accept any Provider there.
        return new CustomModuleRepositoryImpl((TVRepository) this.liveRepositoryProvider.get(), (VodRepository) this.epgRepositoryImplProvider.get(), (LiveEventsRepository) this.catchupRepositoryProvider.get(), (BundleRepository) this.sharedPreferencesProvider.get(), (PartnerProductRepository) this.carouselsRepositoryImplProvider.get(), (CustomModuleNetSource) ((ConnectionProviderImpl_Factory) this.bundleRepositoryProvider).get());
    }
}
