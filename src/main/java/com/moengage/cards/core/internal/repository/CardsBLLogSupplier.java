/*
 * Supplies one of the business-logic log prefixes for logout, sync, clear, card-state update or
 * delivery tracking. The integer passed at construction picks the prefix, which invoke then
 * returns.
 */
package com.moengage.cards.core.internal.repository;

import com.moengage.rtt.internal.PushProcessor;

import kotlin.jvm.functions.Function0;

public final class CardsBLLogSupplier implements Function0 {
    public final int i;
    public final PushProcessor processor;

    public CardsBLLogSupplier(PushProcessor pushProcessor, int i) {
        this.i = i;
        this.processor = pushProcessor;
    }

    @Override
    public final Object invoke() {
        // Several indexes share text: 0 and 1 give onLogout, 2 and 3 give syncData, and 4 and 5
        // give clearData. Index 7 and every value outside 0 to 7 give trackCardDelivered, and only
        // 6 gives updateCardState. Each branch calls getClass() on the processor, so a null one
        // throws NullPointerException.
        switch (this.i) {
            case 0:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL onLogout() : ";
            case 1:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL onLogout() : ";
            case 2:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL syncData() : ";
            case 3:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL syncData() : ";
            case 4:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL clearData() : ";
            case 5:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL clearData() : ";
            case 6:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL updateCardState() : ";
            case 7:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL trackCardDelivered() : ";
            default:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL trackCardDelivered() : ";
        }
    }
}
