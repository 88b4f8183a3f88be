/*
 * Supplies deferred log text for response parsing; the int passed in with the processor selects
 * one of three fixed strings that invoke returns.
 */
package com.moengage.geofence.internal.repository.remote;

import com.moengage.rtt.internal.EventProcessor;

import kotlin.jvm.functions.Function0;

public final class ResponseParserLogMessages implements Function0 {
    public final int classId;
    public final EventProcessor processor;

    public ResponseParserLogMessages(EventProcessor processor, int i) {
        this.classId = i;
        this.processor = processor;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                // getClass() dereferences the processor, so a null processor throws
                // NullPointerException here instead of returning text.
                this.processor.getClass();
                return "Geofence_5.0.3_ResponseParser Failed to parse fence item";
            case 1:
                this.processor.getClass();
                return "Geofence_5.0.3_ResponseParser parseFetchResponse() : ";
            // Ids other than 0 and 1 all fall through to the parseHitResponse() text.
            default:
                this.processor.getClass();
                return "Geofence_5.0.3_ResponseParser parseHitResponse() : ";
        }
    }
}
