/*
 * Acts as a factory for two different repositories, and each constructor fixes which one through
 * classId: the first builds a MainFrameRepositoryImpl, the second a GlobalSearchRepositoryImpl.
 * Both cases share the three provider fields, so what each field yields depends on the constructor
 * used. get() casts each result to the type its case expects and constructs a new repository on
 * every call.
 */
package com.tordanor.android.repository.main_frame;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.repository.custom_module.CustomModuleNetSource;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.global_search.GlobalSearchRepositoryImpl;
import com.tordanor.android.repository.login.data_source.LoginNetDataSource;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainFrameRepositoryImpl_Factory implements Factory {
    /**
     * The first constructor sets 0 and the second sets 1; get() treats any value other than 0 as
     * the global search case.
     */
    public final int classId;
    public final Factory mainFrameNetSourceProvider;
    public final Provider netDataSourceProvider;
    public final Provider sharedPreferencesGetProvider;

    public MainFrameRepositoryImpl_Factory(Provider sharedPreferencesGet, MobileMainFrameViewModel_Factory mainFrameNetSource, ConnectionProviderImpl_Factory loginNetDataSource) {
        this.classId = 0;
        this.sharedPreferencesGetProvider = sharedPreferencesGet;
        this.mainFrameNetSourceProvider = mainFrameNetSource;
        this.netDataSourceProvider = loginNetDataSource;
    }

    /**
     * In this case sharedPreferencesGetProvider must yield a TVRepository and
     * netDataSourceProvider a SharedPreferencesGet, unlike what the field names suggest.
     */
    public MainFrameRepositoryImpl_Factory(ConnectionProviderImpl_Factory mainFrameNetSource, Provider sharedPreferencesGet, Provider loginNetDataSource) {
        this.classId = 1;
        this.mainFrameNetSourceProvider = mainFrameNetSource;
        this.sharedPreferencesGetProvider = sharedPreferencesGet;
        this.netDataSourceProvider = loginNetDataSource;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 0:
                SharedPreferencesGet sharedPreferencesGet = (SharedPreferencesGet) this.sharedPreferencesGetProvider.get();
                // The field is typed only as Factory, so it is cast back to the concrete factory
                // class its constructor received; a factory of another class fails here with
                // ClassCastException.
                CustomModuleNetSource customModuleNetSource = (CustomModuleNetSource) ((MobileMainFrameViewModel_Factory) this.mainFrameNetSourceProvider).get();
                LoginNetDataSource loginNetDataSource = (LoginNetDataSource) this.netDataSourceProvider.get();
                return new MainFrameRepositoryImpl(sharedPreferencesGet, customModuleNetSource, loginNetDataSource);
            default:
                return new GlobalSearchRepositoryImpl((CustomModuleNetSource) ((ConnectionProviderImpl_Factory) this.mainFrameNetSourceProvider).get(), (TVRepository) this.sharedPreferencesGetProvider.get(), (SharedPreferencesGet) this.netDataSourceProvider.get());
        }
    }
}
