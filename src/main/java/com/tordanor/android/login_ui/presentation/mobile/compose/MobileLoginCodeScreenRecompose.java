package com.tordanor.android.login_ui.presentation.mobile.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.tordanor.android.base_core.domain.InternalErrorResult;
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One class serves two screens. classId 0 builds the PIN code screen, and any other value builds
 * the security code screen.
 */
public final class MobileLoginCodeScreenRecompose implements Function2 {
    public final int classId;
    public final LoginStateErrorBlock block;
    public final String text;
    public final Function0 callback;
    public final InternalErrorResult result;
    public final Function2 content;
    public final String text1;
    public final String text2;

    /**
     * Arguments go to fields by position: str2 to text1, str3 to text2, function2 to content.
     * Callers must keep this order. The int i is not stored.
     */
    public MobileLoginCodeScreenRecompose(LoginStateErrorBlock loginStateErrorBlock, String str, Function0 function0, InternalErrorResult internalErrorResult, String str2, String str3, Function2 function2, int i, int i2) {
        this.classId = i2;
        this.block = loginStateErrorBlock;
        this.text = str;
        this.callback = function0;
        this.result = internalErrorResult;
        this.text1 = str2;
        this.text2 = str3;
        this.content = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            // The second argument is unboxed, so it must be a non-null Integer, but its value is
            // ignored.
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The forwarded flags always come from the constant 1 and never from the caller's
                // value.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                LoginStateErrorBlock loginStateErrorBlock = this.block;
                String str = this.text;
                Function0 function0 = this.callback;
                InternalErrorResult internalErrorResult = this.result;
                String str2 = this.text1;
                String str3 = this.text2;
                Function2 function2 = this.content;
                MobileLoginProfilesKt.MobileLoginPinCodeScreen(loginStateErrorBlock, str, function0, internalErrorResult, str2, str3, function2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Every classId other than 0 lands here, including values that may be added later.
            // Both branches pass the fields in the same order.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                LoginStateErrorBlock loginStateErrorBlock2 = this.block;
                String str4 = this.text;
                Function0 function02 = this.callback;
                InternalErrorResult internalErrorResult2 = this.result;
                String text1 = this.text1;
                String text2 = this.text2;
                Function2 content = this.content;
                MobileLoginProfilesKt.MobileLoginSecurityCodeScreen(loginStateErrorBlock2, str4, function02, internalErrorResult2, text1, text2, content, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
