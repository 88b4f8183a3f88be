/*
 * Lazily supplies the trackInitialisationConfigUsage() log prefix, and every classId yields that
 * same string; invoke calls getClass() on helper first, so a null helper throws
 * NullPointerException.
 */
package com.moengage.core.internal.featureusage;

import com.moengage.inapp.MoEInAppHelper;

import kotlin.jvm.functions.Function0;

public final class CoreFeaturesProviderLogMessage implements Function0 {
    public final int classId;
    public final MoEInAppHelper helper;

    public CoreFeaturesProviderLogMessage(int classId, MoEInAppHelper helper) {
        this.classId = classId;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
            default:
                this.helper.getClass();
                return "Core_CoreFeaturesProvider trackInitialisationConfigUsage(): ";
        }
    }
}
