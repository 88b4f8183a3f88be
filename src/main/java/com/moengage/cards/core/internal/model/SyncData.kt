package com.moengage.cards.core.internal.model

import org.json.JSONArray

/**
 * Holds one sync result; only syncInterval may be null, and the other fields are always set.
 */
internal class SyncData(
    val categoriesList: JSONArray, val syncInterval: SyncInterval?,
    val deletedCampaigns: Set<String>, val cardList: ArrayList<BaseCard>,
    val shouldShowAllTab: Boolean, val accessibilityData: Map<String, String>
)
