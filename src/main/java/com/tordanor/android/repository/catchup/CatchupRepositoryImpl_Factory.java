/*
 * Produces one of six repositories chosen by classId: cases 0 to 4, plus a default for every other
 * value. Every case casts at least one provider to a concrete factory class
 * (MyListUseCase_Factory, ConnectionProviderImpl_Factory or MobileMainFrameViewModel_Factory)
 * before calling get(). Each slot must therefore hold exactly that factory type for its classId.
 * Two constructors fill the same fields with their parameters in opposite orders, and the overload
 * Java picks decides which argument becomes the net provider.
 */
package com.tordanor.android.repository.catchup;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource;
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource;
import com.tordanor.android.repository.custom_module.CustomModuleNetSource;
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.live_event.LiveEventNetSource;
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl;
import com.tordanor.android.repository.login.data_source.LoginNetDataSource;
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource;
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl;
import com.tordanor.android.repository.settings.SettingsRepositoryImpl;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okio.internal.ResourceFileSystem;

public final class CatchupRepositoryImpl_Factory implements Factory {
    // Selects which of the merged factories this instance acts as
    public final int classId;
    public final Provider netDataSourceProvider;
    /**
     * Every case casts this to a concrete factory class: MyListUseCase_Factory in case 0 and
     * ConnectionProviderImpl_Factory in all the others.
     */
    public final Factory internalDataSourceProvider;

    /**
     * With two Factory arguments Java resolves to this constructor, since it is more specific than
     * the Factory, Provider one, so the first argument becomes the net provider.
     */
    public CatchupRepositoryImpl_Factory(Factory netDataSourceProvider, Factory internalDataSourceProvider, int classId) {
        this.classId = classId;
        this.netDataSourceProvider = netDataSourceProvider;
        this.internalDataSourceProvider = internalDataSourceProvider;
    }

    @Override
    public final Object get() {
        switch (classId) {
            case 0:
                {
                    CatchupNetDataSource netDataSource = (CatchupNetDataSource) netDataSourceProvider.get();
                    // The internal provider must be a MyListUseCase_Factory built with classId 6,
                    // the only case there that returns a CatchupDbSource.
                    CatchupDbSource internalDataSource = (CatchupDbSource) ((MyListUseCase_Factory) internalDataSourceProvider).get();
                    return new CatchupRepositoryImpl(netDataSource, internalDataSource);
                }
            case 1:
                {
                    // Case 1 reads the internal provider before the net provider, the reverse of
                    // case 0, and here the net slot yields a SharedPreferencesGet rather than a
                    // network source.
                    CustomModuleNetSource netSource = (CustomModuleNetSource) ((ConnectionProviderImpl_Factory) internalDataSourceProvider)
                            .get();
                    SharedPreferencesGet sharedPreferencesGet = (SharedPreferencesGet) netDataSourceProvider.get();
                    return new CarouselsRepositoryImpl(netSource, sharedPreferencesGet);
                }
            case 2:
                {
                    // Both slots must be ConnectionProviderImpl_Factory instances; the internal
                    // one supplies the ResourceFileSystem.Companion passed as EpgRepositoryImpl's
                    // second argument.
                    LiveEventNetSource netSource = (LiveEventNetSource) ((ConnectionProviderImpl_Factory) netDataSourceProvider)
                            .get();
                    ResourceFileSystem.Companion companion = (ResourceFileSystem.Companion) ((ConnectionProviderImpl_Factory) internalDataSourceProvider)
                            .get();
                    return new EpgRepositoryImpl(netSource, companion);
                }
            case 3:
                {
                    // As in case 1, the internal slot supplies the network source and is read
                    // first, while the net slot gives the BundleRepository.
                    LiveEventNetSource netSource = (LiveEventNetSource) ((ConnectionProviderImpl_Factory) internalDataSourceProvider)
                            .get();
                    BundleRepository bundleRepository = (BundleRepository) netDataSourceProvider.get();
                    return new LiveEventRepositoryImpl(netSource, bundleRepository);
                }
            case 4:
                {
                    LoginNetDataSource netDataSource = (LoginNetDataSource) netDataSourceProvider.get();
                    LoginSharedPrefDataSource loginSharedPrefDataSource = (LoginSharedPrefDataSource) ((ConnectionProviderImpl_Factory) internalDataSourceProvider)
                            .get();
                    // LoginRepositoryImpl is built empty, and both sources are assigned to its
                    // fields afterwards.
                    LoginRepositoryImpl repository = new LoginRepositoryImpl();
                    repository.netDataSource = netDataSource;
                    repository.loginSharedPrefDataSource = loginSharedPrefDataSource;
                    return repository;
                }
            default:
                {
                    // Reached for any classId other than 0 to 4. The net slot must then be a
                    // MobileMainFrameViewModel_Factory yielding the shared-preferences source,
                    // while the internal slot yields the network source.
                    LoginSharedPrefDataSource sharedPrefDataSource = (LoginSharedPrefDataSource) ((MobileMainFrameViewModel_Factory) netDataSourceProvider)
                            .get();
                    LoginNetDataSource netDataSource = (LoginNetDataSource) ((ConnectionProviderImpl_Factory) internalDataSourceProvider)
                            .get();
                    return new SettingsRepositoryImpl(sharedPrefDataSource, netDataSource);
                }
        }
    }

    /**
     * Chosen only when the second argument is a Provider that is not a Factory; the first argument
     * then becomes the internal provider, the opposite of the other constructor.
     */
    public CatchupRepositoryImpl_Factory(Factory internalDataSourceProvider, Provider netDataSourceProvider, int classId) {
        this.classId = classId;
        this.internalDataSourceProvider = internalDataSourceProvider;
        this.netDataSourceProvider = netDataSourceProvider;
    }
}
