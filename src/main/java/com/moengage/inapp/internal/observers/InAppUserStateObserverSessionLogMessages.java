/*
 * Supplies deferred log text for session-change handling; classId 0 looks up the controller for
 * the observer's SDK instance and reports its hasSessionChanged flag, while any other value
 * returns a fixed prefix.
 */
package com.moengage.inapp.internal.observers;

import com.moengage.inapp.internal.InAppInstanceProvider;
import com.moengage.rtt.internal.observers.RttUserStateObserver;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class InAppUserStateObserverSessionLogMessages implements Function0 {

    public final int classId;
    public final RttUserStateObserver observer;

    public InAppUserStateObserverSessionLogMessages(RttUserStateObserver rttUserStateObserver, int i) {
        this.classId = i;
        this.observer = rttUserStateObserver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        RttUserStateObserver rttUserStateObserver = this.observer;
        switch (i) {
            case 0:
                LinkedHashMap deliveryLoggerCache = InAppInstanceProvider.deliveryLoggerCache;
                // The flag is read when invoke runs, not when this object is built, so the log
                // shows the controller's state at logging time for that SDK instance.
                return "InApp_9.4.0_InAppUserStateObserver showInAppOnSessionChangeIfRequired(): data: " + InAppInstanceProvider.getControllerForInstance$inapp_defaultRelease(rttUserStateObserver.sdkInstance).hasSessionChanged;
            default:
                rttUserStateObserver.getClass();
                return "InApp_9.4.0_InAppUserStateObserver showInAppOnSessionChangeIfRequired(): ";
        }
    }
}
