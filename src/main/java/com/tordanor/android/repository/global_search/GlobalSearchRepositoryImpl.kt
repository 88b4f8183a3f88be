/*
 * Handles global search: the AI search is fetched from the network and kept in memory per query
 * and language, movie night search results are turned into generic content, and autocomplete and
 * stored preferences are passed through. The only shared state is aiSearchCache. Only
 * doMainAiSearch fills it, and only clearCache empties it. Nothing else expires its entries.
 */
package com.tordanor.android.repository.global_search

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.global_search.GlobalSearchRepository
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import java.util.concurrent.ConcurrentHashMap

class GlobalSearchRepositoryImpl(private val globalSearchNetSource: VodNetDataSource, private val sharedPreferences: SharedPreferencesGet, private val movieNightRepository: MovieNightRepository) : GlobalSearchRepository {

    /**
     * Maps a "query|lang" key to a finished search result; ConcurrentHashMap allows parallel
     * coroutines to read and write it without extra locking.
     */
    private val aiSearchCache = ConcurrentHashMap<String, DataResult<Content<BaseNameEntity>>>()

    override fun clearCache() {
        aiSearchCache.clear()
    }

    override suspend fun doMainAiSearch(query: String, lang: String): DataResult<Content<BaseNameEntity>> {
        // For example, query "cats" with lang "en" gives the key "cats|en", so the same text in
        // another language is cached separately.
        val cacheKey = "$query|$lang"
        // A cached hit returns at once with no network call.
        aiSearchCache[cacheKey]?.let { return it }

        return globalSearchNetSource.api.doAiSearch(query, lang).also { result ->
            if (result.requestStatus is RequestStatus.SUCCESS && result.data != null) {
                aiSearchCache[cacheKey] = result
            }
        }
    }

    override suspend fun doMovieNightSearch(page: Int, query: String): DataResult<Content<BaseNameEntity>> {
        if (!AppConfigProvider.config.isMovieNightEnabled) {
            // With the feature off, this returns an empty successful page and never calls the
            // movie night repository.
            return DataResult.success(Content(content = emptyList(), totalElements = 0, numberOfElements = 0))
        }
        val result = movieNightRepository.searchMovieNightItems(page, query)
        // If data is null, all counts are 0 and the list is empty. If numberOfElements is null but
        // content holds 3 items, numberOfElements becomes 3.
        val content = Content(
            content = (result.data?.content ?: emptyList()).map { it as BaseNameEntity },
            totalElements = result.data?.totalElements ?: 0,
            numberOfElements = result.data?.numberOfElements ?: result.data?.content?.size ?: 0
        )
        // Keeps the original request status, so a failed search yields empty content that still
        // carries its error status.
        return DataResult(result.requestStatus, content)
    }

    override suspend fun getSearchAutocomplete(query: String, lang: String) = globalSearchNetSource.api.getSearchAutocomplete(query, lang)
    /**
     * Unchecked cast: the list's element types are not checked here, so a wrong element type fails
     * only where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStoredSearchHints() = sharedPreferences.getSearchHints() as List<SearchHintItemData>?
    override fun getMediaTitleForSearch() = sharedPreferences.getLastWatchedMediaTitle()
    override fun setLastIncorrectPinCodeTime(time: Long) = sharedPreferences.setLastIncorrectPinCodeTime(time)
    override fun getVoiceSearchLang(): String? = sharedPreferences.getVoiceSearchLang()
    override fun setVoiceSearchLang(langCode: String) = sharedPreferences.setVoiceSearchLang(langCode)
}
