/*
 * Runs the confirm action, then reports a value to the result callback. classId 0 to 3 send
 * Boolean.FALSE, and any other classId sends null.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MobileBasePopupConfirmWithResult implements Function0 {

    public final int classId;
    public final Function0 $onConfirm;
    public final Function1 $onResult;

    /**
     * classId is stored as passed, with no range check; every value outside 0 to 3 takes the
     * default branch.
     */
    public MobileBasePopupConfirmWithResult(Function0 onConfirm, Function1 onResult, int classId) {
        this.classId = classId;
        this.$onConfirm = onConfirm;
        this.$onResult = onResult;
    }

    @Override
    public final Object invoke() {
        int id = this.classId;
        // Both callbacks are invoked without null checks, so both must be non-null.
        Function1 onResult = this.$onResult;
        Function0 onConfirm = this.$onConfirm;
        // Confirm always runs before the result is sent. For example, classId 2 calls onConfirm
        // and then onResult(false), while classId 4 or -1 calls onConfirm and then onResult(null).
        switch (id) {
            case 0:
                onConfirm.invoke();
                onResult.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                onConfirm.invoke();
                onResult.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                onConfirm.invoke();
                onResult.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                onConfirm.invoke();
                onResult.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                onConfirm.invoke();
                onResult.invoke(null);
                return Unit.INSTANCE;
        }
    }

}
