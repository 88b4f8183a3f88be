/*
 * Declares the data source for global search. The suspend methods return DataResult wrapping
 * autocomplete strings or search content. The plain methods read or write stored hints,
 * voice-search language, cached data and a last incorrect PIN time.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

interface GlobalSearchRepository {

    suspend fun getSearchAutocomplete(searchValue: String, langCode: String): DataResult<List<String>>
    suspend fun doMainAiSearch(searchString: String, langCode: String): DataResult<Content<BaseNameEntity>>
    suspend fun doMovieNightSearch(movieNightId: Int, searchString: String): DataResult<Content<BaseNameEntity>>
    /**
     * Callers must handle null here.
     */
    fun getStoredSearchHints(): List<SearchHintItemData>?
    fun getVoiceSearchLang(): String?
    fun setVoiceSearchLang(lang: String)
    fun clearCache()
    fun setLastIncorrectPinCodeTime(lastTimeMillis: Long)

    fun getMediaTitleForSearch(): String?
}
