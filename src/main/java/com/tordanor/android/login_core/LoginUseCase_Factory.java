/*
 * Creates a LoginUseCase from eight injected providers, one for each constructor parameter. The
 * constructor stores them. Each get call asks every provider for a value once, in parameter order,
 * and returns a newly built LoginUseCase; no instance is kept between calls.
 */
package com.tordanor.android.login_core;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.TrueIdLoginProvider;
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.push.PushProvider;
import com.tordanor.android.base_core.domain.push.PushRepository;
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl;
import com.tordanor.android.utils.SystemProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
    public final Provider<SystemProvider> coreSystemProvider;
    public final Provider<FingerPrintManager> fingerPrintManagerProvider;
    public final Provider<MasterBrain> masterBrainProvider;
    public final Provider<PushProvider> pushProvider;
    public final Provider<PushRepository> pushRepositoryProvider;
    public final Provider<LoginRepositoryImpl> repositoryProvider;
    public final Provider<TrueIdLoginProvider> trueIdLoginProvider;
    public final Provider<SystemProviderImpl> loginSystemProvider;

    /**
     * get forwards the values in this same order, from the repository first to the
     * TrueIdLoginProvider last, so this order must match LoginUseCase's parameters. Note that the
     * second argument is the SystemProviderImpl and the third the SystemProvider.
     */
    public LoginUseCase_Factory(Provider<LoginRepositoryImpl> provider, Provider<SystemProviderImpl> provider2, Provider<SystemProvider> provider3, Provider<PushRepository> provider4, Provider<PushProvider> provider5, Provider<MasterBrain> provider6, Provider<FingerPrintManager> provider7, Provider<TrueIdLoginProvider> provider8) {
        this.repositoryProvider = provider;
        this.loginSystemProvider = provider2;
        this.coreSystemProvider = provider3;
        this.pushRepositoryProvider = provider4;
        this.pushProvider = provider5;
        this.masterBrainProvider = provider6;
        this.fingerPrintManagerProvider = provider7;
        this.trueIdLoginProvider = provider8;
    }

    @Override // javax.inject.Provider
    public final LoginUseCase get() {
        // Arguments are evaluated left to right, so the providers are queried in constructor order
        // on every call.
        return new LoginUseCase(this.repositoryProvider.get(), this.loginSystemProvider.get(), this.coreSystemProvider.get(), this.pushRepositoryProvider.get(), this.pushProvider.get(), this.masterBrainProvider.get(), this.fingerPrintManagerProvider.get(), this.trueIdLoginProvider.get());
    }
}
