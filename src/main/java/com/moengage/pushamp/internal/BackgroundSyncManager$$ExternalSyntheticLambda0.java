/*
 * Returns one of a fixed set of log message strings from a no-argument function, picked by an
 * integer set when the instance is built. A caller creates an instance with a case number and
 * passes it wherever a Function0 is expected. Each invoke() call then yields that number's text.
 * The instance holds no other state, so repeated calls return the same string.
 */
package com.moengage.pushamp.internal;

import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.repository.InAppGlobalCache;
import com.moengage.inapp.internal.repository.local.LocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a fixed log message, chosen by {@code classId}.
 */
public final class BackgroundSyncManager$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Values 0 through 28 each match their own case. Any other value, including negatives, falls
     * through to the default message.
     */
    public final int classId;

    public BackgroundSyncManager$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    /**
     * Every branch returns a constant string, so the result depends only on classId and never on
     * the time of the call. For example, classId 9 yields the "None of the view is in the focus"
     * message, while both 29 and -1 yield the scheduleSyncJob message.
     */
    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return "PushAmp_6.1.1_BackgroundSyncManager scheduleBackgroundSync() : ";
            case 1:
                return "InApp_9.4.0_ViewEngineUtils addAction() : View does not have any actionType.";
            case 2:
                return "InApp_9.4.0_ViewEngineUtils onClick() : Activity is null, Returning";
            case 3:
                return "InApp_9.4.0_ViewEngineUtils onClick() : Error.";
            case 4:
                return "InApp_9.4.0_ViewEngineUtils generateBitmapFromRes() : ";
            case 5:
                return "InApp_9.4.0_ViewEngineUtils removeNonIntrusiveNudgeFromCache() : ";
            case 6:
                return "InApp_9.4.0_ViewEngineUtils dismissMoEngageActivityIfNeeded() : ";
            case 7:
                return "InApp_9.4.0_ViewEngineUtils dismissMoEngageActivityIfNeeded() : Finishing MoEngage Activity";
            case 8:
                return "InApp_9.4.0_ViewEngineUtils hideSoftKeyBoard() : ";
            case 9:
                return "InApp_9.4.0_ViewEngineUtils hideSoftKeyBoard() : None of the view is in the focus";
            case 10:
                return "InApp_9.4.0_ViewEngineUtils hideSoftKeyBoard() : Not a TV platform, keyboard hiding not required";
            case 11:
                {
                    // Reading this static field makes the JVM initialize the global cache class if
                    // it has not been initialized yet. The value read is not used, and the
                    // returned text is the same either way.
                    InAppConfigMeta lastShownGeneralCampaign = InAppGlobalCache.lastShownGeneralCampaign;
                    return "InApp_9.4.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : ";
                }
            case 12:
                {
                    // Same static read as the case above; it only affects class initialization,
                    // not the returned string.
                    InAppConfigMeta lastShownGeneralCampaign = InAppGlobalCache.lastShownGeneralCampaign;
                    return "InApp_9.4.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : platform type is not tv";
                }
            case 13:
                {
                    InAppConfigMeta lastShownGeneralCampaign = InAppGlobalCache.lastShownGeneralCampaign;
                    return "InApp_9.4.0_InAppGlobalCache getAllVisibleInAppForInstance() : ";
                }
            case 14:
                // The batch size appears only in the message text; nothing in this class uses it
                // as a number.
                return "InApp_9.4.0_LocalRepositoryImpl getTestInAppDataPoints(): Batch Size 100";
            case 15:
                return "InApp_9.4.0_ResponseParser actionFromJson() : ";
            case 16:
                return "InApp_9.4.0_ResponseParser htmlMetaFromJson() ";
            case 17:
                return "InApp_9.4.0_TestInAppEventHelper trackSessionChangedEvent(): ";
            case 18:
                return "InApp_9.4.0_TestInAppEventHelper trackActivityLaunchEvent(): Activity Launched";
            case 19:
                return "InApp_9.4.0_TestInAppEventHelper trackActivityLaunchEvent():";
            case 20:
                return "InApp_9.4.0_TestInAppEventHelper onCampaignEvaluationSuccess(): ";
            case 21:
                return "InApp_9.4.0_TestInAppEventHelper onTriggerEvaluationFailed(): ";
            case 22:
                return "InApp_9.4.0_TestInAppEventHelper trackShowInAppCalledEvent(): ";
            case 23:
                return "InApp_9.4.0_TestInAppEventHelper trackActivityLaunchEvent(): Meta sync is pending, Updating Test InAppCache";
            case 24:
                // These messages carry no module prefix, unlike the earlier cases, so log lookups
                // by prefix will not match them.
                return "createAndSaveBatches() : Test InApp Meta is Null";
            case 25:
                return "createAndSaveBatches() : No events and campaign path not changed, returning";
            case 26:
                return "createAndSaveBatches() : No events but campaign path changed, create batch";
            case 27:
                return "hasCampaignPathChanged() : lastSyncedCampaignPath is Null";
            case 28:
                return "PushAmp_6.1.1_BackgroundSyncManager scheduleSyncWorker() : ";
            // Reached for 29 and for every value outside 0 through 28.
            default:
                return "PushAmp_6.1.1_BackgroundSyncManager scheduleSyncJob() : ";
        }
    }

    /**
     * Accepts a repository argument but stores only the fixed case number 14. As a result,
     * invoke() on an instance built this way always returns the batch-size message, whatever
     * repository was passed.
     */
    public BackgroundSyncManager$$ExternalSyntheticLambda0(LocalRepositoryImpl localRepository) {
        classId = 14;
    }
}
