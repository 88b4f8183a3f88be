/*
 * Supplies through Function0.invoke a log message for a card-state update or a card-shown event,
 * with the held Card appended by string concatenation.
 */
package com.moengage.cards.core.internal.repository;

import com.moengage.cards.core.model.Card;
import com.moengage.rtt.internal.PushProcessor;

import kotlin.jvm.functions.Function0;

public final class CardsBLCardLogSupplier implements Function0 {
    public final int i;
    public final Card card;
    public final PushProcessor processor;

    public CardsBLCardLogSupplier(PushProcessor pushProcessor, Card card, int i) {
        this.i = i;
        this.processor = pushProcessor;
        this.card = card;
    }

    @Override
    public final Object invoke() {
        Card card = this.card;
        // 0 selects the updateCardState message and any other value the onCardShown one. A null
        // card is appended as the text null, while a null processor makes getClass() throw
        // NullPointerException.
        switch (this.i) {
            case 0:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL updateCardState() : " + card;
            default:
                this.processor.getClass();
                return "CardsCore_3.1.3_CardsBL onCardShown() : Card " + card;
        }
    }
}
