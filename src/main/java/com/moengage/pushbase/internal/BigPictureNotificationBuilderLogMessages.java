/*
 * Supplies fixed log messages for building big-picture notifications, selected by the int passed
 * first to the constructor; none of the seven texts reads any state, so invoke only dereferences
 * the helper before returning a constant.
 */
package com.moengage.pushbase.internal;

import com.moengage.inapp.MoEInAppHelper;

import kotlin.jvm.functions.Function0;

public final class BigPictureNotificationBuilderLogMessages implements Function0 {
    public final int classId;
    public final MoEInAppHelper helper;

    /**
     * Argument order here is id then helper, the reverse of the animated variant's helper-first
     * order, so callers must not swap them.
     */
    public BigPictureNotificationBuilderLogMessages(int i, MoEInAppHelper moEInAppHelper) {
        this.classId = i;
        this.helper = moEInAppHelper;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 cover the overall build attempt, 2 the static image check, 3 to 5 the
        // animated image preconditions, and every other id, negatives included, the failed
        // animated URL fetch.
        switch (this.classId) {
            case 0:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder buildNotificationWithBigPicture: Attempting to add big picture style.";
            case 1:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder buildNotificationWithBigPicture: No valid image style found.";
            case 2:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyImageStyleIfExists(): Image Url is null or blank";
            case 3:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is null or blank.";
            case 4:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current Android version.";
            case 5:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current OEM";
            default:
                this.helper.getClass();
                return "PushBase_9.2.2_BigPictureNotificationBuilder applyAnimatedImageStyle():  Cannot fetch animated image url";
        }
    }
}
