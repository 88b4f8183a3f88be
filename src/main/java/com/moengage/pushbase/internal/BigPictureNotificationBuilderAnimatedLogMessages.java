/*
 * Creates animated big-picture log messages lazily; classId 0 reports an unsupported URL format
 * and any other value reports success, both appending the payload's animatedImgUrl.
 */
package com.moengage.pushbase.internal;

import com.moengage.inapp.MoEInAppHelper;
import com.moengage.pushbase.model.NotificationPayload;

import kotlin.jvm.functions.Function0;

public final class BigPictureNotificationBuilderAnimatedLogMessages implements Function0 {

    public final int classId;
    public final MoEInAppHelper helper;
    public final NotificationPayload payload;

    public BigPictureNotificationBuilderAnimatedLogMessages(MoEInAppHelper helper, NotificationPayload payload, int i) {
        this.classId = i;
        this.helper = helper;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.helper.getClass();
                // The URL is read from the stored payload when invoke runs, so later changes to
                // that payload show up in the message, and a null URL prints as null.
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is not in a supported format , " + this.payload.animatedImgUrl;
            default:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle(): Applied Big Picture with Animated Image : " + this.payload.animatedImgUrl;
        }
    }
}
