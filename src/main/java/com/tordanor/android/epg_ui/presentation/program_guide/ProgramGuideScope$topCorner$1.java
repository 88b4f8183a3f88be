/*
 * Provides two shared callbacks that take no arguments and both return null whichever instance is
 * used; the int given to the constructor only picks a switch branch, and the two branches behave
 * the same.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

import kotlin.jvm.functions.Function0;

public final class ProgramGuideScope$topCorner$1 implements Function0 {
    public static final ProgramGuideScope$topCorner$1 INSTANCE$1 = new ProgramGuideScope$topCorner$1(1);
    public static final ProgramGuideScope$topCorner$1 INSTANCE = new ProgramGuideScope$topCorner$1(0);
    public final /* synthetic */ int $r8$classId;

    public ProgramGuideScope$topCorner$1(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return null;
            default:
                return null;
        }
    }
}
