package com.moengage.core.internal.analytics;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class SourceProcessorKt {
    /**
     * Each list pairs a utm_ parameter name with its unprefixed alias. listOf returns read-only
     * lists.
     */
    public static final List sourceKeys = CollectionsKt__CollectionsKt.listOf("utm_source", "source");
    public static final List campaignNameKeys = CollectionsKt__CollectionsKt.listOf("utm_campaign", "campaign");
    public static final List mediumKeys = CollectionsKt__CollectionsKt.listOf("utm_medium", "medium");
    public static final List campaignIdKeys = CollectionsKt__CollectionsKt.listOf("utm_id", "id");
    public static final List contentKeys = CollectionsKt__CollectionsKt.listOf("utm_content", "content");
    public static final List termKeys = CollectionsKt__CollectionsKt.listOf("utm_term", "term");
}
