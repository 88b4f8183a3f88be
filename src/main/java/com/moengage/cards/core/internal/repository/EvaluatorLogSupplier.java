/*
 * Builds the message for a card that failed the show check, stating the reason and ending with the
 * card id, which is read from the held CardMeta when invoke runs.
 */
package com.moengage.cards.core.internal.repository;

import com.moengage.cards.core.internal.model.CardMeta;
import com.moengage.richnotification.internal.Evaluator;

import kotlin.jvm.functions.Function0;

public final class EvaluatorLogSupplier implements Function0 {
    public final int i;
    public final CardMeta cardMeta;
    public final Evaluator evaluator;

    public EvaluatorLogSupplier(Evaluator evaluator, CardMeta cardMeta, int i) {
        this.i = i;
        this.evaluator = evaluator;
        this.cardMeta = cardMeta;
    }

    @Override
    public final Object invoke() {
        CardMeta cardMeta = this.cardMeta;
        // 0 reports the max-shown limit, 1 reports being outside the time slot, and any other
        // value reports expiry. A null cardMeta makes the cardId read throw NullPointerException,
        // and a null cardId is appended as the text null.
        switch (this.i) {
            case 0:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_Evaluator canShowCard() : Cannot show card, already shown max times. Card-id: " + cardMeta.cardId;
            case 1:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_Evaluator canShowCard() : Cannot show card, not in the time slot. Card-id: " + cardMeta.cardId;
            default:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_Evaluator canShowCard() : Card has expired. Card-id: " + cardMeta.cardId;
        }
    }
}
