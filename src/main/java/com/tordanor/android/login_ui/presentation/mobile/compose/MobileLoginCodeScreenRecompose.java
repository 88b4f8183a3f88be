/*
 * Serves as a Function2 that renders one of two login code screens from MobileLoginProfilesKt,
 * using arguments captured at construction. When invoked with a Composer and an Integer, it
 * branches on classId: 0 draws the pin-code screen and any other value draws the security-code
 * screen. Both branches pass the same seven stored values in the same order, followed by the
 * Composer and freshly computed changed flags.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.tordanor.android.base_core.domain.InternalErrorResult;
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobileLoginCodeScreenRecompose implements Function2 {
    /**
     * Set once in the constructor and never changed, so every call on this instance renders the
     * same screen.
     */
    public final int classId;
    public final LoginStateErrorBlock block;
    public final String text;
    public final Function0 callback;
    public final InternalErrorResult result;
    public final Function2 content;
    public final String text1;
    public final String text2;

    /**
     * Arguments go to fields by position: errorTitle to text1, errorTitleResource to text2,
     * submitClick to content. Callers must keep this order. The int changed is not stored.
     */
    public MobileLoginCodeScreenRecompose(LoginStateErrorBlock loginStateErrorBlock, String serial, Function0 spamTimeFinishedEvent, InternalErrorResult internalErrorResult, String errorTitle, String errorTitleResource, Function2 submitClick, int changed, int classId) {
        this.classId = classId;
        this.block = loginStateErrorBlock;
        this.text = serial;
        this.callback = spamTimeFinishedEvent;
        this.result = internalErrorResult;
        this.text1 = errorTitle;
        this.text2 = errorTitleResource;
        this.content = submitClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // The casts require p1 to be a Composer and p2 an Integer. A wrong type throws
                // ClassCastException, and a null p2 throws NullPointerException when unboxed,
                // though its value is otherwise ignored.
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // The flags come from the constant 1, not from p2 or the constructor's changed
                // argument, so each call passes the same value.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                LoginStateErrorBlock loginStateErrorBlock = this.block;
                String serial = this.text;
                Function0 spamTimeFinishedEvent = this.callback;
                InternalErrorResult internalErrorResult = this.result;
                String errorTitle = this.text1;
                String errorTitleResource = this.text2;
                Function2 submitClick = this.content;
                // The stored values keep their constructor order here, so a caller that swaps
                // errorTitle and errorTitleResource also swaps them on screen.
                MobileLoginProfilesKt.MobileLoginPinCodeScreen(loginStateErrorBlock, serial, spamTimeFinishedEvent, internalErrorResult, errorTitle, errorTitleResource, submitClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Reached for every classId other than 0, including negative numbers.
            default:
                Composer composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                LoginStateErrorBlock loginStateErrorBlock2 = this.block;
                String serial2 = this.text;
                Function0 spamTimeFinishedEvent2 = this.callback;
                InternalErrorResult internalErrorResult2 = this.result;
                String text1 = this.text1;
                String text2 = this.text2;
                Function2 content = this.content;
                MobileLoginProfilesKt.MobileLoginSecurityCodeScreen(loginStateErrorBlock2, serial2, spamTimeFinishedEvent2, internalErrorResult2, text1, text2, content, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
