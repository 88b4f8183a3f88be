/*
 * Composes only the TV main screen's category column, with two categories, News and Sports, where
 * News is the current one. It checks that a name is shown and that clicking the other category
 * sends one action moving the main screen to it. The config and i18n providers are set before the
 * column is composed.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import android.app.Application
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV grid's category column: each category shows its name, and choosing one filters the grid by it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTvMainScreenCategoriesTest {

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * The collected actions; the final assertion requires exactly one.
     */
    private val sent = mutableListOf<Action>()
    private fun onAction(action: Action) {
        sent.add(action)
    }

    @Test
    fun categoriesShowTheirNamesAndAChosenOneFiltersTheGrid() {
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val style = Style(PosterSize.S, PosterOrientation.Horizontal)
        // Both are TV-channel custom categories with the same style, label and null first
        // argument; they differ only in name and id.
        val news = CustomSourceType.CustomCategoryType(null, TvCategory(name = "News", id = 1), CustomContentType.TvChannel, style, "TV")
        val sports = CustomSourceType.CustomCategoryType(null, TvCategory(name = "Sports", id = 2), CustomContentType.TvChannel, style, "TV")

        // News's typeId marks the current category; the trailing predicate always answers false.
        rule.showScreen { StbTvMainScreenCategories(Modifier, persistentListOf(news, sports), news.typeId, ::onAction) { false } }

        rule.onNode(hasText("News")).assertExists()
        // Invokes the node's OnClick semantics action directly, rather than sending a touch.
        rule.onNode(hasText("Sports")).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // The expected update is MainScreen with Sports as its third field and null for the other
        // two.
        assertEquals(TvModel.GlobalTvModelState.MainScreen(null, null, sports), (sent.single() as TvAction.UpdateModelAction).state)
    }
}
