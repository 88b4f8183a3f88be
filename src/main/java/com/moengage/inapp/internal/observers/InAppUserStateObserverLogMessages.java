/*
 * Builds log text for user-state changes only when it is logged; classId 0 names the
 * session-change check and any other value names onStateChange, each appending the stored
 * UserStateData.
 */
package com.moengage.inapp.internal.observers;

import com.moengage.core.internal.notifier.state.UserStateData;
import com.moengage.rtt.internal.observers.RttUserStateObserver;

import kotlin.jvm.functions.Function0;

public final class InAppUserStateObserverLogMessages implements Function0 {

    public final int classId;
    public final RttUserStateObserver observer;
    public final UserStateData data;

    public InAppUserStateObserverLogMessages(RttUserStateObserver rttUserStateObserver, UserStateData userStateData, int i) {
        this.classId = i;
        this.observer = rttUserStateObserver;
        this.data = userStateData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.observer.getClass();
                // String concatenation renders data through toString and prints null if no data
                // was passed, while a null observer throws NullPointerException at the getClass()
                // call.
                return "InApp_9.4.0_InAppUserStateObserver showInAppOnSessionChangeIfRequired(): data: " + this.data;
            default:
                this.observer.getClass();
                return "InApp_9.4.0_InAppUserStateObserver onStateChange(): data: " + this.data;
        }
    }
}
