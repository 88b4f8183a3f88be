/*
 * Produces one of twelve objects chosen by classId: cases 0 to 10 each name a type, and every
 * other classId falls to the default. Each get() reads masterBrainProvider first and
 * repositoryProvider second, then casts both results to the types the chosen case needs. A factory
 * instance therefore works only when its two providers hand back exactly those types for its
 * classId.
 */
package com.tordanor.android.my_list_core;

import android.content.Context;

import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager;
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.base_ui.ErrorProcessing;
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager;
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl;
import com.tordanor.android.epg_core.EpgUseCase;
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel;
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel;
import com.tordanor.android.mainscreen_core.custom_module.CustomModuleRepository;
import com.tordanor.android.mainscreen_core.custom_module.CustomModuleUseCase;
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel;
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource;
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;
import com.tordanor.android.repository.google_tv.GoogleTvRepositoryImpl;
import com.tordanor.android.repository.recomendation.RecommendationRepositoryImpl;
import com.tordanor.android.repository.tv.data_source.TvDbSource;
import com.tordanor.android.repository.tv.data_source.TvNetDataSource;
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl;
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl;
import com.tordanor.android.settings_core.SettingsUseCase;
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl;
import com.tordanor.android.tv_core.TvUseCase;
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel;
import com.tordanor.android.vod_core.VodRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyListUseCase_Factory implements Factory {
    // Selects which of the merged factories this instance acts as
    public final int classId;
    /**
     * Supplies the first argument in every case, which is a MasterBrain only in case 0; it is a
     * GoogleTvUseCase in case 1, a CustomModuleRepository in case 4 and a MainFramePresenterImpl
     * in the default case.
     */
    public final Provider masterBrainProvider;
    /**
     * Supplies the second argument in every case: a MyListRepository in case 0, a Context in case
     * 1, a MasterBrain in case 4, and other types elsewhere.
     */
    public final Provider repositoryProvider;

    /**
     * classId must agree with what the two providers return; nothing checks this here, and a
     * mismatch shows up as a ClassCastException on the first get().
     */
    public MyListUseCase_Factory(Provider masterBrainProvider, Provider repositoryProvider, int classId) {
        this.classId = classId;
        this.masterBrainProvider = masterBrainProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        // Every case but 6 constructs a new object, so each get() returns a fresh instance. Only the
        // provider values may be shared, and case 6 returns its db source as it is.
        switch (classId) {
            case 0:
                {
                    // The MasterBrain is read before the repository, and every case keeps this
                    // first-then-second order of provider calls.
                    MasterBrain masterBrain = (MasterBrain) masterBrainProvider.get();
                    MyListRepository repository = (MyListRepository) repositoryProvider.get();
                    return new MyListUseCase(masterBrain, repository);
                }
            case 1:
                {
                    // Here the same two slots carry a GoogleTvUseCase and an Android Context for
                    // the GoogleTvManager.
                    GoogleTvUseCase googleTvUseCase = (GoogleTvUseCase) masterBrainProvider.get();
                    Context context = (Context) repositoryProvider.get();
                    return new GoogleTvManager(googleTvUseCase, context);
                }
            case 2:
                {
                    // Cases 2 and 3 take identical inputs and differ only in building the mobile
                    // or the STB EPG view model.
                    EpgUseCase epgUseCase = (EpgUseCase) masterBrainProvider.get();
                    TvUseCase tvUseCase = (TvUseCase) repositoryProvider.get();
                    return new MobileEpgViewModel(epgUseCase, tvUseCase);
                }
            case 3:
                {
                    EpgUseCase epgUseCase = (EpgUseCase) masterBrainProvider.get();
                    TvUseCase tvUseCase = (TvUseCase) repositoryProvider.get();
                    return new StbEpgViewModel(epgUseCase, tvUseCase);
                }
            case 4:
                {
                    // The slot order is reversed from case 0: the repository comes from
                    // masterBrainProvider and the MasterBrain from repositoryProvider, so
                    // providers wired for one of these cases fail the casts in the other.
                    CustomModuleRepository repository = (CustomModuleRepository) masterBrainProvider.get();
                    MasterBrain masterBrain = (MasterBrain) repositoryProvider.get();
                    return new CustomModuleUseCase(repository, masterBrain);
                }
            case 5:
                {
                    CustomModuleUseCase customModuleUseCase = (CustomModuleUseCase) masterBrainProvider.get();
                    TvUseCase tvUseCase = (TvUseCase) repositoryProvider.get();
                    return new MobileCustomModuleViewModel(customModuleUseCase, tvUseCase);
                }
            case 6:
                {
                    // The shared preferences are requested but the data source keeps only the db source
                    SharedPreferencesGet sharedPreferencesGet = (SharedPreferencesGet) masterBrainProvider.get();
                    CatchupDbSource dbSource = (CatchupDbSource) repositoryProvider.get();
                    // The db source returned here is what CatchupRepositoryImpl_Factory case 0 casts
                    // its internal source to. Changing this type breaks that cast.
                    return dbSource;
                }
            case 7:
                {
                    TVRepository tvRepository = (TVRepository) masterBrainProvider.get();
                    // The second value is cast to the concrete VodRepositoryImpl, so a provider
                    // yielding any other VodRepository fails here, unlike in case 8, which accepts
                    // the interface.
                    VodRepositoryImpl vodRepository = (VodRepositoryImpl) repositoryProvider.get();
                    return new GoogleTvRepositoryImpl(tvRepository, vodRepository);
                }
            case 8:
                {
                    // Case 8 takes the VOD repository first and the TV repository second, the
                    // reverse of case 7.
                    VodRepository vodRepository = (VodRepository) masterBrainProvider.get();
                    TVRepository tvRepository = (TVRepository) repositoryProvider.get();
                    return new RecommendationRepositoryImpl(vodRepository, tvRepository);
                }
            case 9:
                {
                    // Network source first and database source second, in LiveRepositoryImpl's
                    // parameter order.
                    TvNetDataSource netDataSource = (TvNetDataSource) masterBrainProvider.get();
                    TvDbSource dbSource = (TvDbSource) repositoryProvider.get();
                    return new LiveRepositoryImpl(netDataSource, dbSource);
                }
            case 10:
                {
                    SettingsUseCase useCase = (SettingsUseCase) masterBrainProvider.get();
                    // The error processing is requested but the presenter keeps only the use case
                    ErrorProcessing errorProcessing = (ErrorProcessing) repositoryProvider.get();
                    // SettingsPresenterImpl is built empty and gets its use case through the field
                    // afterwards.
                    SettingsPresenterImpl presenter = new SettingsPresenterImpl();
                    presenter.useCase = useCase;
                    return presenter;
                }
            default:
                {
                    // Reached for any classId other than 0 to 10, negative values included.
                    MainFramePresenterImpl presenter = (MainFramePresenterImpl) masterBrainProvider.get();
                    FingerPrintManager fingerPrintManager = (FingerPrintManager) repositoryProvider.get();
                    return new StbMainFrameViewModel(presenter, fingerPrintManager);
                }
        }
    }
}
