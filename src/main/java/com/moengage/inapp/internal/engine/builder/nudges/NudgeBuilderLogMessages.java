/*
 * Produces nudge layout log messages on demand; the int chosen at construction selects one of
 * three texts, and only the last reads state, casting the Jobs object's jobs field to
 * WidgetBuilderMeta.
 */
package com.moengage.inapp.internal.engine.builder.nudges;

import com.bumptech.glide.load.engine.Jobs;
import com.moengage.inapp.internal.model.WidgetBuilderMeta;

import kotlin.jvm.functions.Function0;

public final class NudgeBuilderLogMessages implements Function0 {

    public final int classId;
    public final Jobs jobs;

    public NudgeBuilderLogMessages(Jobs jobs, int i) {
        this.classId = i;
        this.jobs = jobs;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.jobs.getClass();
                return "InApp_9.4.0_NudgeBuilder setPrimaryContainerDimensions() : will set primary container dimensions for nudges.";
            case 1:
                this.jobs.getClass();
                return "InApp_9.4.0_NudgeBuilder setPrimaryContainerDimensions() : ";
            // Any id beyond 0 and 1 lands here; the cast throws ClassCastException if jobs.jobs
            // holds another type, and the message embeds its toString followed by the literal text
            // .viewCreationMeta.
            default:
                Jobs jobs = this.jobs;
                jobs.getClass();
                return "InApp_9.4.0_NudgeBuilder transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: " + ((WidgetBuilderMeta) jobs.jobs) + ".viewCreationMeta";
        }
    }
}
