/*
 * Supplies log message text lazily through Function0: invoke returns the entry picked by the
 * classId fixed at construction. Ids 0 to 25 yield literal strings prefixed with a module tag. Id
 * 23 appends CampaignModule.IN_APP, and ids 26 to 28 return what static methods of other classes
 * give. Any other id, negative or above 28, goes to PurchaseInfo.message(). Nothing is computed
 * until invoke is called.
 */
package com.moengage.rtt.internal;

import com.moengage.trigger.evaluator.internal.ModuleCacheManager;
import com.moengage.trigger.evaluator.internal.models.CampaignModule;
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType;
import com.tordanor.android.base_core.domain.content_set.PriceSettings;
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo;

import kotlin.jvm.functions.Function0;

public final class UtilsMessageProvider implements Function0 {
    /**
     * Set only by the constructors; picks the switch branch on every invoke.
     */
    public final int classId;

    @Override
    public final Object invoke() {
        // The result is recomputed on each call, so delegated branches reflect whatever their
        // methods return at that moment.
        switch (this.classId) {
            case 0:
                return "RTT_4.1.1_Utils evaluateCondition(): loading kmm condition-evaluator";
            case 1:
                return "PushBase_9.2.2_NavigationAction writeToParcel()";
            case 2:
                return "RichPush_6.2.1_DefaultActionUpdater updateDefaultAction() : Not a valid default action.";
            case 3:
                return "RichPush_6.2.1_RichPushTimerUtils dismissNotificationOnTimerExpiry(): Dismiss Notification on Timer Expiry";
            case 4:
                return "RichPush_6.2.1_RichPushTimerUtils cancelAlarmIfAny(): ";
            case 5:
                return "RichPush_6.2.1_RichPushTimerUtils setUpTimerAndProgressComponents(): endTime is -1";
            case 6:
                return "setProgressUpdateProperties() : total Duration  left is in notin the range of 15 minutes to 12 hours.";
            case 7:
                return "RichPush_6.2.1_RichPushUtils onLogout() : ";
            case 8:
                return "RichPush_6.2.1_RichPushUtils clearNotificationsAndCancelAlarms() : NotificationId is Blank";
            case 9:
                return "RichPush_6.2.1_RichPushUtils getTemplateLayout() : Big layout selected";
            case 10:
                return "RichPush_6.2.1_RichPushUtils getTemplateLayout() : Big small selected";
            case 11:
                return "RichPush_6.2.1_RichPushUtils getDecoratedStyleTemplateLayout(): Small layout selected";
            case 12:
                return "RichPush_6.2.1_RichPushUtils getDecoratedStyleTemplateLayout(): Default layout selected";
            case 13:
                return "RichPush_6.2.1_PayloadParser parseTemplate() : ";
            case 14:
                return "RTT_4.1.1_BackgroundSyncManager scheduleBackgroundSync() : Not scheduling background sync.";
            case 15:
                return "RTT_4.1.1_BackgroundSyncManager scheduleBackgroundSync() : ";
            case 16:
                return "RTT_4.1.1_BackgroundSyncManager scheduleFetchWork() :";
            case 17:
                return "RTT_4.1.1_BackgroundSyncManager scheduleFetchWork() : complete";
            case 18:
                return "RTT_4.1.1_BackgroundSyncManager syncCampaigns() : ";
            case 19:
                return "RTT_4.1.1_BackgroundSyncManager syncCampaigns() : cannot trigger background sync, app is in foreground.";
            case 20:
                return "RTT_4.1.1_RttModuleManager setupOnAppForeground() : Starting setup for Rtt module";
            case 21:
                return "RTT_4.1.1_RttModuleManager onAppBackground() : ";
            case 22:
                return "RTT_4.1.1_Utils evaluateCondition(): loading java condition-evaluator";
            case 23:
                // Concatenation converts IN_APP with its string form at call time.
                return "TriggerEvaluator_2.1.1_ModuleCacheManager addModuleForCampaignEvaluation() : module = " + CampaignModule.IN_APP;
            case 24:
                return "TriggerEvaluator_2.1.1_Utils evaluateCondition(): loading kmm condition-evaluator";
            case 25:
                return "TriggerEvaluator_2.1.1_Utils evaluateCondition(): loading java condition-evaluator";
            case 26:
                // Ids 26 to 28 return what these static methods return, not literals.
                return AnalyticsContentType.message();
            case 27:
                return PriceSettings.firstMessage();
            case 28:
                return PriceSettings.secondMessage();
            // Catches every id outside 0 to 28.
            default:
                return PurchaseInfo.message();
        }
    }

    /**
     * Any int is accepted; out-of-range values land in the default branch.
     */
    public UtilsMessageProvider(int i) {
        this.classId = i;
    }

    public UtilsMessageProvider(ModuleCacheManager moduleCacheManager) {
        // The argument is ignored; this delegates to id 23, so invoke returns the module-cache
        // message.
        this(23);
        CampaignModule campaignModule = CampaignModule.IN_APP;
    }
}
