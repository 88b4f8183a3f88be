/*
 * Holds feature usage state: the static instance map is shared by all trackers, while each tracker
 * keeps its context, SDK instance, its own insertion-ordered usage map and an update flag that
 * starts false.
 */
package com.moengage.core.internal.featureusage;

import android.content.Context;

import com.moengage.core.internal.model.SdkInstance;

import java.util.LinkedHashMap;

public final class FeaturesUsageTracker {
    public static final LinkedHashMap instance = new LinkedHashMap();
    public final Context context;
    public boolean hasUsageInfoUpdated;
    public final SdkInstance sdkInstance;
    public final LinkedHashMap usageInfos;

    public FeaturesUsageTracker(Context context, SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
        this.context = context;
        this.usageInfos = new LinkedHashMap();
    }
}
