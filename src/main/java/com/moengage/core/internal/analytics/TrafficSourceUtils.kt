/*
 * Decides whether a traffic source carries any attribution data at all.
 */
package com.moengage.core.internal.analytics

import com.moengage.core.internal.model.analytics.TrafficSource

/**
 * Returns true for null, and for a source whose source, medium, campaignName, campaignId, content
 * and term are each null or empty and whose extras map is empty. Any one filled field gives false:
 * a source with only medium "email" set fails at the medium check and returns false.
 */
fun isEmpty(source: TrafficSource?): Boolean {
    if (source != null) {
        val sourceName: CharSequence? = source.source
        if (sourceName == null || sourceName.length == 0) {
            val medium: CharSequence? = source.medium
            if (medium == null || medium.length == 0) {
                val campaignName: CharSequence? = source.campaignName
                if (campaignName == null || campaignName.length == 0) {
                    val campaignId: CharSequence? = source.campaignId
                    if (campaignId == null || campaignId.length == 0) {
                        val content: CharSequence? = source.content
                        if (content == null || content.length == 0) {
                            val term: CharSequence? = source.term
                            if ((term == null || term.length == 0) && source.extras.isEmpty()) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever one of the nested checks finds a non-empty value.
        return false
    }
    // A missing source counts as empty.
    return true
}
