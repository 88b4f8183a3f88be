/*
 * Dagger factory that returns a new SystemProviderImpl built from module.appTordanor on each
 * get(), whatever classId holds.
 */
package com.tordanor.android.di;

import com.tordanor.android.utils.SystemProviderImpl;

import dagger.internal.Factory;

public final class SystemModule_ProvideSystemProviderFactory implements Factory {
    // Selects which provider this shared factory serves
    public final int classId;
    public final PushModule module;

    public SystemModule_ProvideSystemProviderFactory(PushModule module, int classId) {
        this.classId = classId;
        this.module = module;
    }

    @Override
    public Object get() {
        switch (classId) {
            case 0:
                // The field is read at call time, so get() uses whatever application reference the
                // module holds at that moment.
                return new SystemProviderImpl(module.appTordanor);
            default:
                return new SystemProviderImpl(module.appTordanor);
        }
    }
}
