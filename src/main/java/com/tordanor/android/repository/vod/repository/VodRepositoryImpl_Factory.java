/*
 * Builds one of three objects, chosen by the classId passed to the constructor: a
 * VodRepositoryImpl for 0, a StbMainViewModel for 1, and a MaintenanceRepositoryImpl for any other
 * value. All three cases read the same five provider slots in the same order, so each slot must
 * supply the type its case casts to, and the field names describe only case 0. Each get() call
 * reads all five providers once and creates a new object.
 */
package com.tordanor.android.repository.vod.repository;

import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.catchup_core.CatchupUseCase;
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl;
import com.tordanor.android.mainscreen_core.MainScreenUseCase;
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.main_frame.MaintenanceRepositoryImpl;
import com.tordanor.android.repository.media.MediaRepositoryImpl;
import com.tordanor.android.repository.vod.data_source.VodNetDataSource;
import com.tordanor.android.tv_core.TvUseCase;
import com.tordanor.android.vod_core.VodRepository;
import com.tordanor.android.vod_core.movies.MoviesUseCase;
import com.tordanor.android.vod_core.tv_show.TvShowUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VodRepositoryImpl_Factory implements Factory {
    /**
     * Fixed at construction; values other than 0 and 1, negatives included, fall through to the
     * maintenance repository case.
     */
    public final int classId;
    public final Provider bundleRepositoryProvider;
    public final Provider dbDataSourceProvider;
    public final Provider featuredCarouselsRepositoryImplProvider;
    public final Provider netDataSourceProvider;
    public final Provider sharedPreferencesProvider;

    /**
     * Arguments are positional: the first provider feeds the first constructor parameter of the
     * built object, and so on through the fifth, whichever case runs.
     */
    public VodRepositoryImpl_Factory(Provider netDataSource, Provider dbDataSource, Provider sharedPreferences, Provider featuredCarouselsRepositoryImpl, Provider bundleRepository, int classId) {
        this.classId = classId;
        this.netDataSourceProvider = netDataSource;
        this.dbDataSourceProvider = dbDataSource;
        this.sharedPreferencesProvider = sharedPreferences;
        this.featuredCarouselsRepositoryImplProvider = featuredCarouselsRepositoryImpl;
        this.bundleRepositoryProvider = bundleRepository;
    }

    @Override
    public final Object get() {
        // A provider whose object does not match the cast for the chosen case throws
        // ClassCastException, after the providers before it have already been called and before
        // the target constructor runs.
        int i = this.classId;
        switch (i) {
            // For the view model the slots hold use cases instead: main screen, TV, catch-up,
            // movies and TV shows, in that order.
            case 1:
                MainScreenUseCase mainScreenUseCase = (MainScreenUseCase) this.netDataSourceProvider.get();
                TvUseCase tvUseCase = (TvUseCase) this.dbDataSourceProvider.get();
                CatchupUseCase catchupUseCase = (CatchupUseCase) this.sharedPreferencesProvider.get();
                MoviesUseCase moviesUseCase = (MoviesUseCase) this.featuredCarouselsRepositoryImplProvider.get();
                TvShowUseCase tvShowUseCase = (TvShowUseCase) this.bundleRepositoryProvider.get();
                return new StbMainViewModel(mainScreenUseCase, tvUseCase, catchupUseCase, moviesUseCase, tvShowUseCase);
            case 0:
                // This is the only case where every slot matches its field name, from network
                // source through bundle repository.
                VodNetDataSource vodNetDataSource = (VodNetDataSource) this.netDataSourceProvider.get();
                VodDbSourceImpl vodDbSourceImpl = (VodDbSourceImpl) this.dbDataSourceProvider.get();
                SharedPreferencesGet sharedPreferencesGet = (SharedPreferencesGet) this.sharedPreferencesProvider.get();
                CarouselsRepositoryImpl carouselsRepositoryImpl = (CarouselsRepositoryImpl) this.featuredCarouselsRepositoryImplProvider.get();
                BundleRepository bundleRepository = (BundleRepository) this.bundleRepositoryProvider.get();
                return new VodRepositoryImpl(vodNetDataSource, vodDbSourceImpl, sharedPreferencesGet, carouselsRepositoryImpl, bundleRepository);
            // Here the first slot supplies a TVRepository and the second a VodRepository, so the
            // network and database slots hold repositories rather than data sources.
            default:
                TVRepository tVRepository = (TVRepository) this.netDataSourceProvider.get();
                VodRepository vodRepository = (VodRepository) this.dbDataSourceProvider.get();
                MediaRepositoryImpl mediaRepositoryImpl = (MediaRepositoryImpl) this.sharedPreferencesProvider.get();
                CarouselsRepositoryImpl carouselsRepositoryImpl2 = (CarouselsRepositoryImpl) this.featuredCarouselsRepositoryImplProvider.get();
                BundleRepository bundleRepository2 = (BundleRepository) this.bundleRepositoryProvider.get();
                return new MaintenanceRepositoryImpl(tVRepository, vodRepository, mediaRepositoryImpl, carouselsRepositoryImpl2, bundleRepository2);
        }
    }
}
