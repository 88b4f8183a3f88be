/*
 * Bundles the parsed results of a card sync into one plain holder.
 */
package com.moengage.cards.core.internal.model

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.cards.core.model.enums.CardStaticImageType
import org.json.JSONArray

/**
 * syncInterval may be null, categoriesList stays a raw JSONArray, and deleted campaign ids form a
 * set, so duplicates collapse.
 */
internal class SyncData(
    val categoriesList: JSONArray, val syncInterval: SyncInterval?,
    val deletedCampaigns: Set<String>, val cardList: ArrayList<CardPayload>,
    val shouldShowAllTab: Boolean, val accessibilityData: Map<CardStaticImageType, AccessibilityData>
)
