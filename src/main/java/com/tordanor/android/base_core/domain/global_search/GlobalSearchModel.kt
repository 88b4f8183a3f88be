/*
 * Holds the immutable state of a global search screen. Every with- and clear- method returns a
 * copy with some fields replaced, so callers chain them to build the next state. Results and
 * loading flags are stored per content bucket, and the getters over Main and Secondary combine
 * them.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_bucket.ContentBucket
import kotlinx.collections.immutable.PersistentList
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import java.util.Locale

/**
 * Defaults start both buckets with empty result lists and loading false. The speech and movie
 * night flags are read from AppConfigProvider whenever the constructor runs without them.
 */
data class GlobalSearchModel internal constructor(
    val globalSearchState: GlobalSearchDomainState = GlobalSearchDomainState.Default,
    val searchString: String? = null,
    val langCode: String = Locale.getDefault().language,
    val subSelected: Int? = null,
    val voiceInputActive: Boolean = false,
    val searchHints: List<SearchHintItemData>? = null,
    val isAutoSearch: Boolean = false,
    val isSpeechRecognitionAvailable: Boolean = AppConfigProvider.config.isSpeechRecognitionAvailable,
    val isMovieNightEnabled: Boolean = AppConfigProvider.config.isMovieNightEnabled,
    val isVoiceSearch: Boolean = false,
    val searchFieldResyncToggle: Boolean = false,
    val searchItems: Map<ContentBucket, PersistentList<BaseNameEntity>> = mapOf(
        ContentBucket.Main to persistentListOf(),
        ContentBucket.Secondary to persistentListOf(),
    ),
    val searchLoading: Map<ContentBucket, Boolean> = mapOf(
        ContentBucket.Main to false,
        ContentBucket.Secondary to false,
    ),
) {

    fun withGlobalSearchState(state: GlobalSearchDomainState): GlobalSearchModel = copy(globalSearchState = state)
    fun withVoiceSearch(isVoice: Boolean): GlobalSearchModel = copy(isVoiceSearch = isVoice)
    fun withSubSelected(integer: Int?): GlobalSearchModel = copy(subSelected = integer)
    fun withSearchString(searchString: String?): GlobalSearchModel = copy(searchString = searchString)
    fun withLangCode(langCode: String): GlobalSearchModel = copy(langCode = langCode)
    /**
     * Flips the flag instead of setting it, so each call yields a model unequal to the last even
     * when nothing else changed: false becomes true, then false again.
     */
    fun withSearchFieldResync(): GlobalSearchModel = copy(searchFieldResyncToggle = !searchFieldResyncToggle)
    fun withSearchItems(bucket: ContentBucket, items: PersistentList<BaseNameEntity>): GlobalSearchModel {
        // Map plus replaces only this bucket's entry and keeps the rest; a bucket not yet present
        // is added.
        return copy(searchItems = searchItems + mutableMapOf(bucket to items))
    }

    fun withSearchHints(searchHints: List<SearchHintItemData>?): GlobalSearchModel = copy(searchHints = searchHints)

    /**
     * A bucket with no entry gives an empty list, never null.
     */
    fun getSearchItems(bucket: ContentBucket) = searchItems[bucket] ?: persistentListOf()
    /**
     * Reads the file-private constant, which is 3.
     */
    fun getMinInputSize(): Int = minInputSize

    fun withAutoSearch(isAutoSearch: Boolean): GlobalSearchModel = copy(isAutoSearch = isAutoSearch)

    fun isSearchLoading(bucket: ContentBucket) = searchLoading[bucket] ?: false
    fun withSearchLoading(bucket: ContentBucket, loading: Boolean): GlobalSearchModel = copy(searchLoading = searchLoading + mutableMapOf(bucket to loading))
    /**
     * Checks only Main and Secondary, and treats a missing entry as not loading.
     */
    fun isAnySearchLoading(): Boolean = isSearchLoading(ContentBucket.Main) || isSearchLoading(ContentBucket.Secondary)
    /**
     * Builds a new map rather than merging, so entries for any bucket other than Main and
     * Secondary are dropped.
     */
    fun withAllSearchLoading(loading: Boolean): GlobalSearchModel {
        return copy(
            searchLoading = mapOf(
                ContentBucket.Main to loading,
                ContentBucket.Secondary to loading,
            ),
        )
    }

    /**
     * Also drops entries for buckets other than Main and Secondary.
     */
    fun clearSearchItems(): GlobalSearchModel {
        return copy(
            searchItems = mapOf(
                ContentBucket.Main to persistentListOf(),
                ContentBucket.Secondary to persistentListOf(),
            ),
        )
    }
    /**
     * Main items come first, then Secondary; for example, 2 Main and 1 Secondary items give a list
     * of 3 in that order.
     */
    fun getAllSearchItems(): PersistentList<BaseNameEntity> {
        return ArrayList<BaseNameEntity>().apply {
            addAll(getSearchItems(ContentBucket.Main))
            addAll(getSearchItems(ContentBucket.Secondary))
        }.toPersistentList()
    }

}

private const val minInputSize = 3
