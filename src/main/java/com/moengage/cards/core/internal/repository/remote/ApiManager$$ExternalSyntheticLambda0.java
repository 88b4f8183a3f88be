/*
 * Gives a logger its message lazily through Function0: invoke maps classId 0 to the syncStats()
 * prefix, 1 to the deleteCards() prefix, and any other value to the syncCards() prefix.
 */
package com.moengage.cards.core.internal.repository.remote;

import com.moengage.rtt.internal.repository.remote.ApiManager;

import kotlin.jvm.functions.Function0;

// Supplies the log message selected by classId.
public final class ApiManager$$ExternalSyntheticLambda0 implements Function0 {
    public final int classId;
    public final ApiManager apiManager;

    public ApiManager$$ExternalSyntheticLambda0(ApiManager manager, int i) {
        this.classId = i;
        this.apiManager = manager;
    }

    @Override
    public final Object invoke() {
        // Each branch first calls getClass() on apiManager, so a null manager throws
        // NullPointerException instead of returning a string.
        switch (this.classId) {
            case 0:
                ApiManager apiManager = this.apiManager;
                apiManager.getClass();
                return "CardsCore_3.1.3_ApiManager syncStats() : ";
            case 1:
                this.apiManager.getClass();
                return "CardsCore_3.1.3_ApiManager deleteCards() : ";
            default:
                this.apiManager.getClass();
                return "CardsCore_3.1.3_ApiManager syncCards() : ";
        }
    }
}
