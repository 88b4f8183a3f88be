/*
 * Supplies ActionHandler log text lazily through Function0: classId 0 gives the
 * onActionPerformed() prefix, 1 the empty-url abort message, and any other value the
 * WebView-disabled message.
 */
package com.moengage.cards.ui.internal;

import com.moengage.rtt.internal.PushProcessor;

import kotlin.jvm.functions.Function0;

// Supplies the log message selected by classId.
public final class ActionHandler$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Fixed per instance; for example, a value of 2 or -1 falls to the default branch.
     */
    public final int classId;
    public final PushProcessor processor;

    public ActionHandler$$ExternalSyntheticLambda0(PushProcessor processor, int i) {
        this.classId = i;
        this.processor = processor;
    }

    @Override
    public final Object invoke() {
        // Every branch calls getClass() on processor before returning, so a null processor makes
        // invoke throw NullPointerException.
        switch (this.classId) {
            case 0:
                PushProcessor pushProcessor = this.processor;
                pushProcessor.getClass();
                return "CardsUI_3.1.3_ActionHandler onActionPerformed() : ";
            case 1:
                this.processor.getClass();
                return "CardsUI_3.1.3_ActionHandler navigationAction() : url cannot be empty. Aborting";
            default:
                this.processor.getClass();
                return "CardsUI_3.1.3_ActionHandler navigationAction() : WebView disabled.";
        }
    }
}
