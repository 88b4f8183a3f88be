/*
 * Builds the set-top-box screen layer on top of the application component. The constructor wraps
 * that component's use case and presenter providers in one view-model factory per STB screen,
 * gathers them into a map keyed by view-model class, and caches a single view-model factory built
 * from that map. inject then fills a BaseComposeActivity with a directly constructed main-frame
 * view model and that cached factory. Every provider here is read from the application component's
 * fields while this constructor runs.
 */
package com.tordanor.android.di;

import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.work.Data$Builder;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager;
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel;
import com.tordanor.android.base_ui.compose.common.BaseComposeActivity;
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel;
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl;
import com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel;
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel;
import com.tordanor.android.epg_core.EpgUseCase_Factory;
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel;
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel;
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel;
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel;
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel;
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel;
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl_Factory;
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel;
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel;
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel;
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel;

import com.tordanor.android.di.InstanceFactory;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

public final class DaggerApplicationComponentImpl$StbMainFrameSubComponentImpl {
    public final DaggerApplicationComponentImpl$ApplicationComponentImplImpl applicationComponentImplImpl;
    public final Provider bindViewModelFactory$base_ui_releaseProvider;
    public final ConnectionProviderImpl_Factory stbBundleViewModelProvider;
    public final ConnectionProviderImpl_Factory stbCatchupViewModelProvider;
    public final EpgUseCase_Factory stbCustomModuleViewModelProvider;
    public final MyListUseCase_Factory stbEpgViewModelProvider;
    public final ConnectionProviderImpl_Factory stbErrorViewModelProvider;
    public final ConnectionProviderImpl_Factory stbGlobalSearchViewModelProvider;
    public final ConnectionProviderImpl_Factory stbLiveEventsViewModelProvider;
    public final ConnectionProviderImpl_Factory stbLoginViewModelProvider;
    public final MyListUseCase_Factory stbMainFrameViewModelProvider;
    public final VodRepositoryImpl_Factory stbMainViewModelProvider;
    public final MobileMainFrameViewModel_Factory stbMoviesViewModelProvider;
    public final ConnectionProviderImpl_Factory stbMyListViewModelProvider;
    public final ConnectionProviderImpl_Factory stbPartnersProductViewModelProvider;
    public final MobileMainFrameViewModel_Factory stbSettingsViewModelProvider;
    public final MobileMainFrameViewModel_Factory stbTvShowViewModelProvider;
    public final MobileMainFrameViewModel_Factory stbTvViewModelProvider;

    /**
     * A null argument fails with a NullPointerException at the first provider read from it, before
     * any view model provider is built.
     */
    public DaggerApplicationComponentImpl$StbMainFrameSubComponentImpl(DaggerApplicationComponentImpl$ApplicationComponentImplImpl applicationComponentImplImpl) {
        this.applicationComponentImplImpl = applicationComponentImplImpl;
        // None of these view-model factories is wrapped in a caching provider. The use case
        // providers they receive are the cached ones from the application component.
        this.stbErrorViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.errorUseCaseProvider, 10);
        this.stbBundleViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.bundleUseCaseProvider, 2);
        this.stbGlobalSearchViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.globalSearchUseCaseProvider, 4);
        this.stbPartnersProductViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.partnersProductUseCaseProvider, 7);
        // Takes the same presenter and fingerprint providers that inject uses when it builds the
        // activity's view model directly.
        this.stbMainFrameViewModelProvider = new MyListUseCase_Factory(applicationComponentImplImpl.provideMainFramePresenterProvider, applicationComponentImplImpl.provideFingerPrintObserverProvider, 11);
        // The main screen combines five use cases: main screen, TV, catchup, movies and TV shows.
        this.stbMainViewModelProvider = new VodRepositoryImpl_Factory(applicationComponentImplImpl.mainScreenUseCaseProvider, applicationComponentImplImpl.tvUseCaseProvider, applicationComponentImplImpl.catchupUseCaseProvider, applicationComponentImplImpl.moviesUseCaseProvider, applicationComponentImplImpl.tvShowUseCaseProvider, 1);
        this.stbCustomModuleViewModelProvider = new EpgUseCase_Factory(applicationComponentImplImpl.customModuleUseCaseProvider, applicationComponentImplImpl.tvUseCaseProvider, applicationComponentImplImpl.catchupUseCaseProvider, 3);
        // Login goes through the cached login presenter, whereas settings on the next line takes
        // its use case directly.
        this.stbLoginViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.provideLoginPresenterProvider, 15);
        this.stbSettingsViewModelProvider = new MobileMainFrameViewModel_Factory(applicationComponentImplImpl.settingsUseCaseProvider, 10);
        this.stbMoviesViewModelProvider = new MobileMainFrameViewModel_Factory(applicationComponentImplImpl.moviesUseCaseProvider, 15);
        this.stbTvShowViewModelProvider = new MobileMainFrameViewModel_Factory(applicationComponentImplImpl.tvShowUseCaseProvider, 16);
        this.stbTvViewModelProvider = new MobileMainFrameViewModel_Factory(applicationComponentImplImpl.tvUseCaseProvider, 12);
        this.stbCatchupViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.catchupUseCaseProvider, 9);
        this.stbLiveEventsViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.liveEventsUseCaseProvider, 13);
        this.stbMyListViewModelProvider = new ConnectionProviderImpl_Factory(applicationComponentImplImpl.myListUseCaseProvider, 18);
        // The EPG view model is the only one here that pairs the EPG use case with the TV use
        // case.
        this.stbEpgViewModelProvider = new MyListUseCase_Factory(applicationComponentImplImpl.epgUseCaseProvider, applicationComponentImplImpl.tvUseCaseProvider, 3);
        // Map of view model classes to their providers, backing the view model factory
        Data$Builder builder = new Data$Builder(4);
        // Sixteen entries, and each provider field built above appears exactly once. Each key is
        // the view-model class that the entry's provider is registered under.
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbErrorViewModel.class, this.stbErrorViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbBundleViewModel.class, this.stbBundleViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbGlobalSearchViewModel.class, this.stbGlobalSearchViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbPartnersProductViewModel.class, this.stbPartnersProductViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbMainFrameViewModel.class, this.stbMainFrameViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbMainViewModel.class, this.stbMainViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbCustomModuleViewModel.class, this.stbCustomModuleViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbLoginViewModel.class, this.stbLoginViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbSettingsViewModel.class, this.stbSettingsViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbMoviesViewModel.class, this.stbMoviesViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbTvShowViewModel.class, this.stbTvShowViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbTvViewModel.class, this.stbTvViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbCatchupViewModel.class, this.stbCatchupViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbLiveEventsViewModel.class, this.stbLiveEventsViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbMyListViewModel.class, this.stbMyListViewModelProvider);
        builder.put$dagger$internal$AbstractMapFactory$Builder(StbEpgViewModel.class, this.stbEpgViewModelProvider);
        // The map values are wrapped twice and cached with SingleCheck. Repeated inject calls on
        // this subcomponent therefore receive one factory object, unless two threads race on the
        // first get.
        this.bindViewModelFactory$base_ui_releaseProvider = SingleCheck.provider(new InstanceFactory(new InstanceFactory(builder.values), 1));
    }

    /**
     * Sets two activity fields. With a null activity, the presenter and fingerprint gets still run
     * before the first assignment throws, and the factory is never fetched.
     */
    public final void inject(BaseComposeActivity baseComposeActivity) {
        DaggerApplicationComponentImpl$ApplicationComponentImplImpl component = this.applicationComponentImplImpl;
        // Built with new rather than through stbMainFrameViewModelProvider, so each inject creates
        // a fresh StbMainFrameViewModel. The presenter and fingerprint manager inside it are the
        // application component's DoubleCheck-cached instances. The casts throw ClassCastException
        // if those providers yield other types.
        baseComposeActivity.viewModel = new StbMainFrameViewModel((MainFramePresenterImpl) component.provideMainFramePresenterProvider.get(), (FingerPrintManager) component.provideFingerPrintObserverProvider.get());
        // Reads the cached factory built at the end of the constructor, so the constructor must
        // have completed first.
        baseComposeActivity.viewModelFactory = (ViewModelProvider$Factory) this.bindViewModelFactory$base_ui_releaseProvider.get();
    }
}
