/*
 * Provides three shared one-argument callbacks; the int given to the constructor picks a switch
 * branch, and every branch reads the argument as a number, discards it and returns null.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

import kotlin.jvm.functions.Function1;

public final class ProgramGuideScope$channels$1 implements Function1 {
    public static final ProgramGuideScope$channels$1 INSTANCE = new ProgramGuideScope$channels$1(0);
    public static final ProgramGuideScope$channels$1 INSTANCE$1 = new ProgramGuideScope$channels$1(1);
    public static final ProgramGuideScope$channels$1 INSTANCE$2 = new ProgramGuideScope$channels$1(2);
    public final /* synthetic */ int $r8$classId;

    public ProgramGuideScope$channels$1(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast means a non-Number argument raises ClassCastException and a null argument
        // raises NullPointerException before null is returned.
        switch (this.$r8$classId) {
            case 0:
                ((Number) obj).intValue();
                return null;
            case 1:
                ((Number) obj).intValue();
                return null;
            default:
                ((Number) obj).intValue();
                return null;
        }
    }
}
