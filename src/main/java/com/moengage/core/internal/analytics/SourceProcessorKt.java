/*
 * Lists, for each traffic-source attribute, the query parameter names accepted for it, with the
 * utm_-prefixed name first and its bare form second, for example utm_medium then medium.
 */
package com.moengage.core.internal.analytics;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SourceProcessorKt {
    public static final List sourceKeys = CollectionsKt.listOf("utm_source", "source");
    public static final List campaignNameKeys = CollectionsKt.listOf("utm_campaign", "campaign");
    public static final List mediumKeys = CollectionsKt.listOf("utm_medium", "medium");
    public static final List campaignIdKeys = CollectionsKt.listOf("utm_id", "id");
    public static final List contentKeys = CollectionsKt.listOf("utm_content", "content");
    public static final List termKeys = CollectionsKt.listOf("utm_term", "term");
}
