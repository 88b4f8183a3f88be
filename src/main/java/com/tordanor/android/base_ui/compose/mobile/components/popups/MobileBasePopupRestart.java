/*
 * The Composer comes from whoever invokes this object; every other argument of the MobileBasePopup
 * call is replayed from the fields set at construction. The stored changed mask is passed on with
 * its lowest bit set, and the defaults mask is passed through as is.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopupKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that calls MobileBasePopup again with every captured argument.
 * Argument order must keep matching that method's parameter list.
 */
public final class MobileBasePopupRestart implements Function2 {

    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final String $title;
    public final String $description;
    public final int $iconRes;
    public final int $titleRes;
    public final boolean $isCancelable;
    public final boolean $isFullWidth;
    public final int $buttonTitleRes;
    /**
     * Changed mask of the captured call. It is reused on each invoke instead of the mask the
     * invoker passes.
     */
    public final int $$changed;
    /**
     * Passed back unchanged as the last argument of MobileBasePopup.
     */
    public final int $$default;

    public MobileBasePopupRestart(Function0 onConfirm, Function0 onDismiss, String title, String description, int iconRes, int titleRes, boolean isCancelable, boolean isFullWidth, int buttonTitleRes, int changed, int defaults) {
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$title = title;
        this.$description = description;
        this.$iconRes = iconRes;
        this.$titleRes = titleRes;
        this.$isCancelable = isCancelable;
        this.$isFullWidth = isFullWidth;
        this.$buttonTitleRes = buttonTitleRes;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        // The second invoke argument is only cast to Number and its value is dropped. OR-ing 1
        // into the stored mask sets its lowest bit before updateChangedFlags; a stored 6 becomes
        // 7, and a stored 7 stays 7.
        MobileBasePopupKt.MobileBasePopup(this.$onConfirm, this.$onDismiss, this.$title, this.$description, this.$iconRes, this.$titleRes, this.$isCancelable, this.$isFullWidth, this.$buttonTitleRes, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.$$changed), this.$$default);
        return Unit.INSTANCE;
    }

}
