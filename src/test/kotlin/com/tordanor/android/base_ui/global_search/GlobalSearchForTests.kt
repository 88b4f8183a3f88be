package com.tordanor.android.base_ui.global_search

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchRepository
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.movie.Movie
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue

/**
 * The search use case over a repository that finds the movie Matrix (or what found names) and answers the given stored hints, voice language
 * and autocomplete (from the query and language), under a main frame that ignores what it is told. The app config
 * answers the platform, a valid session, and a TV box on android_tv.
 */
fun globalSearchUseCase(platform: String, hints: List<SearchHintItemData>, voiceLang: String?, found: List<BaseNameEntity> = listOf(Movie(1, "Matrix")), autocomplete: (String, String) -> List<String>): GlobalSearchUseCase {
    AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
        when (method.name) {
            "getPlatform" -> platform
            "isSessionValid" -> true
            "isTvBox" -> platform == "android_tv"
            else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        }
    } as AppConfig)
    val repository = object : GlobalSearchRepository {
        override suspend fun getSearchAutocomplete(searchValue: String, langCode: String) = DataResult.success(autocomplete(searchValue, langCode))
        override suspend fun doMainAiSearch(searchString: String, langCode: String): DataResult<Content<BaseNameEntity>> =
            DataResult.success(Content(content = found))
        override suspend fun doMovieNightSearch(movieNightId: Int, searchString: String): DataResult<Content<BaseNameEntity>> =
            DataResult.success(Content(content = emptyList()))
        override fun getStoredSearchHints(): List<SearchHintItemData>? = hints
        override fun getVoiceSearchLang(): String? = voiceLang
        override fun setVoiceSearchLang(lang: String) {}
        override fun clearCache() {}
        override fun setLastIncorrectPinCodeTime(lastTimeMillis: Long) {}
        override fun getMediaTitleForSearch(): String? = null
    }
    val brain = MasterBrain().apply {
        initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) {}
        })))
    }
    return GlobalSearchUseCase(brain, repository, TestDispatchers(Dispatchers.Unconfined, Dispatchers.Default))
}

// The view model subscribes to the use case's events on a background thread, and events sent
// before that are not replayed, so the start is sent again until the view model shows it.
fun sendUntil(action: GlobalSearchAction, useCase: GlobalSearchUseCase, condition: () -> Boolean) {
    repeat(10) {
        if (!condition()) {
            useCase.onAction(action)
            Thread.sleep(300)
        }
    }
    assertTrue("timed out", condition())
}

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    assertTrue("timed out", condition())
}
