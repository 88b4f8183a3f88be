/*
 * Gson TypeToken that keeps the generic List<SearchHintItemData> type, which erasure would
 * otherwise lose at runtime.
 */
package com.tordanor.android.data_db.shared_preferences

import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData

class SearchHintsListType : TypeToken<List<SearchHintItemData>>()
