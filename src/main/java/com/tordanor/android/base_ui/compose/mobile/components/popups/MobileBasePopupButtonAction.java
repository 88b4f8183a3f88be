/*
 * Click action for a popup button. When enabled, it runs either the confirm or the dismiss
 * callback, then hides the popup by writing false into the shared visibility state.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MobileBasePopupButtonAction implements Function0 {

    public final boolean $shouldRun;
    public final boolean $isConfirmed;
    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final MutableState $visible;

    public MobileBasePopupButtonAction(boolean shouldRun, boolean isConfirmed, Function0 onConfirm, Function0 onDismiss, MutableState visible) {
        this.$shouldRun = shouldRun;
        this.$isConfirmed = isConfirmed;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$visible = visible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // If $shouldRun is false, no callback runs and $visible is left unchanged.
        if (this.$shouldRun) {
            if (this.$isConfirmed) {
                this.$onConfirm.invoke();
            } else {
                // onDismiss may be null and is then skipped. onConfirm is invoked without a check,
                // so it must be non-null whenever $isConfirmed is true.
                Function0 onDismiss = this.$onDismiss;
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
            }
            // Hiding happens after the callback, so the callback still sees $visible as true.
            this.$visible.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

}
