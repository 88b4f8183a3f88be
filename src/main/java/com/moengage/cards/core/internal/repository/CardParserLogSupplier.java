/*
 * Returns a fixed log-message prefix for one of five parsing routines through Kotlin's
 * Function0.invoke, so the text is only produced when something invokes it. The integer given at
 * construction picks which prefix.
 */
package com.moengage.cards.core.internal.repository;

import com.moengage.richnotification.internal.Evaluator;

import kotlin.jvm.functions.Function0;

public final class CardParserLogSupplier implements Function0 {
    public final int i;
    public final Evaluator evaluator;

    public CardParserLogSupplier(Evaluator evaluator, int i) {
        this.i = i;
        this.evaluator = evaluator;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 3 each select their own prefix, and any other value, including negatives,
        // falls to the jsonToShowCount prefix. Every branch calls getClass() on the evaluator,
        // which throws NullPointerException if it was null.
        switch (this.i) {
            case 0:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_CardParser cardDataToCardModel() : ";
            case 1:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_CardParser cardMetaFromCardModel() : ";
            case 2:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_CardParser cardTemplateFromMeta() : ";
            case 3:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_CardParser cardDataFromJson() : ";
            default:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_CardParser jsonToShowCount() : ";
        }
    }
}
