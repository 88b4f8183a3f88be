/*
 * Bundles many one-argument callbacks into one Function1 class, with the integer passed to the
 * constructor choosing what invoke does. Most ids attach a fixed test tag string to a Compose
 * semantics receiver, so UI tests can find those nodes by tag. Id 0 only null-checks a
 * BaseIdEntity, and ids 8 and 28 unbox an Integer or a Boolean and discard it. Any other id sets
 * the exit handler of a FocusProperties receiver. Every branch returns Unit, so callers use an
 * instance only for its effect on the receiver it is handed.
 */
package com.tordanor.android.tv_core;

import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import com.tordanor.android.base_core.domain.BaseIdEntity;
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda9;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class TvUseCase$$ExternalSyntheticLambda1 implements Function1 {
    /**
     * Chooses the branch of invoke. It is set once in the constructor and never reassigned, so one
     * instance runs the same branch on every call.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ TvUseCase$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }

    /**
     * Casts the argument to the type its branch expects, so an argument of another type throws
     * ClassCastException. A null argument passes the cast but then fails the not-null check, or
     * the unboxing for ids 8 and 28, with a NullPointerException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids 0 to 28 each have their own case. Any other value, including negatives and 29 or
        // above, falls to the default focus branch.
        switch (this.$r8$classId) {
            case 0:
                // Only the null check runs and the entity is otherwise unused, so this instance
                // acts as a do-nothing callback over entities.
                Intrinsics.checkNotNullParameter((BaseIdEntity) obj, "it");
                return Unit.INSTANCE;
            case 1:
                SemanticsPropertyReceiver testTag = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag, "$this$semantics");
                // setTestTag stores the string in the node's semantics, where tests match it
                // exactly. Changing any tag string in this switch breaks tests that look up the
                // old string.
                SemanticsPropertiesKt.setTestTag(testTag, "PROFILE_NAME_INPUT_FIELD");
                return Unit.INSTANCE;
            case 2:
                SemanticsPropertyReceiver testTag2 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag2, "$this$semantics");
                // Each remaining semantics case follows the same pattern and differs only in the
                // tag string it writes.
                SemanticsPropertiesKt.setTestTag(testTag2, "GUEST_SETTING_SETTINGS");
                return Unit.INSTANCE;
            case 3:
                SemanticsPropertyReceiver testTag3 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag3, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag3, "GUEST_SETTING_ABOUT");
                return Unit.INSTANCE;
            case 4:
                SemanticsPropertyReceiver testTag4 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag4, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag4, "CHANGE_PID");
                return Unit.INSTANCE;
            case 5:
                SemanticsPropertyReceiver testTag5 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag5, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag5, "GUEST_SETTINGS_SCREEN_ROOT");
                return Unit.INSTANCE;
            case 6:
                SemanticsPropertyReceiver testTag6 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag6, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag6, "GUEST_SETTING_LOGIN");
                return Unit.INSTANCE;
            case 7:
                SemanticsPropertyReceiver testTag7 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag7, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag7, "SETTINGS_SCREEN_ROOT");
                return Unit.INSTANCE;
            // Unboxing is the only effect, so the Integer value itself is ignored. A null value
            // still throws here rather than being skipped.
            case 8:
                ((Integer) obj).intValue();
                return Unit.INSTANCE;
            case 9:
                SemanticsPropertyReceiver testTag8 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag8, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag8, "LOGOUT_POPUP");
                return Unit.INSTANCE;
            case 10:
                SemanticsPropertyReceiver testTag9 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag9, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag9, "SETTING_PROFILES");
                return Unit.INSTANCE;
            case 11:
                SemanticsPropertyReceiver testTag10 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag10, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag10, "SETTING_SCAN_QR_CODE");
                return Unit.INSTANCE;
            // Writes the same tag as id 10, so a lookup of SETTING_PROFILES matches nodes built
            // with either id.
            case 12:
                SemanticsPropertyReceiver testTag11 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag11, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag11, "SETTING_PROFILES");
                return Unit.INSTANCE;
            case 13:
                SemanticsPropertyReceiver testTag12 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag12, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag12, "SETTING_ACCOUNT");
                return Unit.INSTANCE;
            // Writes the same tag as id 11, so SETTING_SCAN_QR_CODE can match nodes built with
            // either id.
            case 14:
                SemanticsPropertyReceiver testTag13 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag13, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag13, "SETTING_SCAN_QR_CODE");
                return Unit.INSTANCE;
            case 15:
                SemanticsPropertyReceiver testTag14 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag14, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag14, "SETTING_SETTINGS");
                return Unit.INSTANCE;
            case 16:
                SemanticsPropertyReceiver testTag15 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag15, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag15, "SETTING_ABOUT");
                return Unit.INSTANCE;
            case 17:
                SemanticsPropertyReceiver testTag16 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag16, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag16, "SETTING_LOGOUT");
                return Unit.INSTANCE;
            case 18:
                SemanticsPropertyReceiver testTag17 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag17, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag17, "SUBMIT_EDIT_PROFILE_BUTTON");
                return Unit.INSTANCE;
            case 19:
                SemanticsPropertyReceiver testTag18 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag18, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag18, "INITIATE_DELETE_PROFILE_BUTTON");
                return Unit.INSTANCE;
            case 20:
                SemanticsPropertyReceiver testTag19 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag19, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag19, "PROFILE_EDIT_ROOT");
                return Unit.INSTANCE;
            case 21:
                SemanticsPropertyReceiver testTag20 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag20, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag20, "PROFILE_LOGO");
                return Unit.INSTANCE;
            // Writes the same tag as id 1, so PROFILE_NAME_INPUT_FIELD is shared by both ids.
            case 22:
                SemanticsPropertyReceiver testTag21 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag21, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag21, "PROFILE_NAME_INPUT_FIELD");
                return Unit.INSTANCE;
            case 23:
                SemanticsPropertyReceiver testTag22 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag22, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag22, "PROFILES_SCREEN_ROOT");
                return Unit.INSTANCE;
            case 24:
                SemanticsPropertyReceiver testTag23 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag23, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag23, "CLICKABLE_MENU_ITEM");
                return Unit.INSTANCE;
            case 25:
                SemanticsPropertyReceiver testTag24 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag24, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag24, "TV_LIST_GRID");
                return Unit.INSTANCE;
            case 26:
                SemanticsPropertyReceiver testTag25 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag25, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag25, "MOBILE_PLAYER_ROOT");
                return Unit.INSTANCE;
            case 27:
                SemanticsPropertyReceiver testTag26 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(testTag26, "$this$semantics");
                SemanticsPropertiesKt.setTestTag(testTag26, "MAXTEST");
                return Unit.INSTANCE;
            // As with id 8, only the unboxing runs, and the Boolean value is discarded.
            case 28:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            // Reached by every id outside 0 to 28, not just 29, so an out-of-range id configures
            // focus instead of failing.
            default:
                FocusProperties focusProperties = (FocusProperties) obj;
                Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
                // A new MobileMainAppScreenLambda9 built with argument 1 is created on each call.
                // That class decides the exit behaviour, not this one.
                Function1 mobileMainAppScreenKtExternalSyntheticLambda9 = new MobileMainAppScreenLambda9(1);
                // Assigning exit replaces any exit handler set earlier on the same
                // FocusProperties.
                focusProperties.setExit(mobileMainAppScreenKtExternalSyntheticLambda9);
                return Unit.INSTANCE;
        }
    }
}
