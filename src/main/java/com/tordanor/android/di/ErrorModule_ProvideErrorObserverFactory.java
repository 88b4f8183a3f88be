/*
 * Dagger factory that ignores its module argument and builds a new object on every get():
 * ErrorProcessing for classId 0, AnnouncementsProcessing for 1, and TrueIdLoginProviderImpl for
 * any other value.
 */
package com.tordanor.android.di;

import com.tordanor.android.base_ui.AnnouncementsProcessing;
import com.tordanor.android.base_ui.ErrorProcessing;
import com.tordanor.android.base_ui.SingleLiveData;
import com.tordanor.android.utils.trueid.TrueIdLoginProviderImpl;

import dagger.internal.Factory;

public final class ErrorModule_ProvideErrorObserverFactory implements Factory {
    // Selects which object this shared factory provides
    public final int classId;

    public ErrorModule_ProvideErrorObserverFactory(Object module, int classId) {
        this.classId = classId;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so two calls return two distinct objects.
        switch (classId) {
            case 0: {
                ErrorProcessing errorProcessing = new ErrorProcessing();
                new SingleLiveData();
                new SingleLiveData();
                return errorProcessing;
            }
            case 1:
                return new AnnouncementsProcessing();
            default:
                return new TrueIdLoginProviderImpl();
        }
    }
}
