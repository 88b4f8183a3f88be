/*
 * Returns a template-parsing log prefix from Function0.invoke: index 0 gives the parse() prefix
 * and any other value gives the actionFromJson() prefix. A null Evaluator makes getClass() throw
 * NullPointerException.
 */
package com.moengage.cards.core.internal.repository;

import com.moengage.rtt.internal.Evaluator;

import kotlin.jvm.functions.Function0;

public final class TemplateParserLogSupplier implements Function0 {
    public final int i;
    public final Evaluator evaluator;

    public TemplateParserLogSupplier(Evaluator evaluator, int i) {
        this.i = i;
        this.evaluator = evaluator;
    }

    @Override
    public final Object invoke() {
        switch (this.i) {
            case 0:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_TemplateParser parse() : ";
            default:
                this.evaluator.getClass();
                return "CardsCore_3.1.3_TemplateParser actionFromJson() : ";
        }
    }
}
