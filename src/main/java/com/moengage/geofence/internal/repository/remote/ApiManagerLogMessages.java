/*
 * Builds log text lazily for two API calls; the int given at construction picks the message, and
 * invoke returns that fixed string only when a logger asks for it.
 */
package com.moengage.geofence.internal.repository.remote;

import com.moengage.pushamp.internal.repository.remote.ApiManager;

import kotlin.jvm.functions.Function0;

public final class ApiManagerLogMessages implements Function0 {
    public final int classId;
    public final ApiManager manager;

    public ApiManagerLogMessages(ApiManager manager, int i) {
        this.classId = i;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                this.manager.getClass();
                return "Geofence_5.0.3_ApiManager fetchGeofence() : ";
            // Any classId other than 0, including negatives, yields the geofenceHit() text.
            default:
                this.manager.getClass();
                return "Geofence_5.0.3_ApiManager geofenceHit() : ";
        }
    }
}
