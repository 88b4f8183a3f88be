/*
 * Captures one set of text arguments: a Modifier, a string, a long, several ints, a TextAlign and
 * a FontWeight. On invoke it calls one of three MobileButtonsKt text composables with them and the
 * given Composer. $r8$classId picks the target: 0 for TextTitleS18_a3wPiuQ, 1 for
 * TextTitleS16_a3wPiuQ, and any other value for TextTitleS20_a3wPiuQ. Both constructors fill the
 * same fields, though their parameter lists order the last int and the FontWeight differently.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MobileTextComponentsKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int $r8$classId;
    public final Modifier f$0;
    public final String f$1;
    public final long f$2;
    public final int f$3;
    public final int f$4;
    public final TextAlign f$5;
    public final int f$6;
    public final FontWeight f$7;
    public final int f$8;
    public final int f$9;
    /**
     * The caller chooses the target through classId. Any value other than 0 or 1 falls to the
     * default branch.
     */
    public MobileTextComponentsKt$$ExternalSyntheticLambda0(Modifier modifier, String str, long j, int i, int i1, TextAlign textAlign, int i2, FontWeight fontWeight, int changed, int defaults, int classId) {
        this.$r8$classId = classId;
        this.f$0 = modifier;
        this.f$1 = str;
        this.f$2 = j;
        this.f$3 = i;
        this.f$4 = i1;
        this.f$5 = textAlign;
        this.f$6 = i2;
        this.f$7 = fontWeight;
        this.f$8 = changed;
        this.f$9 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts the second argument to Integer without using it and sets bit 0 of f$8.
        // Each then passes the fields in the same order, starting f$3, f$4, f$6, the flags, f$9
        // and f$2, so all three targets must share that parameter order.
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = Updater.updateChangedFlags(this.f$8 | 1);
                MobileButtonsKt.TextTitleS18_a3wPiuQ(this.f$3, this.f$4, this.f$6, updateChangedFlags, this.f$9, this.f$2, composer, this.f$0, this.f$7, this.f$5, this.f$1);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = Updater.updateChangedFlags(this.f$8 | 1);
                MobileButtonsKt.TextTitleS16_a3wPiuQ(this.f$3, this.f$4, this.f$6, updateChangedFlags2, this.f$9, this.f$2, composer2, this.f$0, this.f$7, this.f$5, this.f$1);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = Updater.updateChangedFlags(this.f$8 | 1);
                MobileButtonsKt.TextTitleS20_a3wPiuQ(this.f$3, this.f$4, this.f$6, updateChangedFlags3, this.f$9, this.f$2, composer3, this.f$0, this.f$7, this.f$5, this.f$1);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor always sets $r8$classId to 1, so it can only reach TextTitleS16_a3wPiuQ. It
     * takes fontWeight before i2, the reverse of the other constructor, yet stores them in the
     * same f$7 and f$6.
     */
    public MobileTextComponentsKt$$ExternalSyntheticLambda0(Modifier modifier, String str, long j, int i, int i1, TextAlign textAlign, FontWeight fontWeight, int i2, int changed, int defaults) {
        this.$r8$classId = 1;
        this.f$0 = modifier;
        this.f$1 = str;
        this.f$2 = j;
        this.f$3 = i;
        this.f$4 = i1;
        this.f$5 = textAlign;
        this.f$7 = fontWeight;
        this.f$6 = i2;
        this.f$8 = changed;
        this.f$9 = defaults;
    }
}
