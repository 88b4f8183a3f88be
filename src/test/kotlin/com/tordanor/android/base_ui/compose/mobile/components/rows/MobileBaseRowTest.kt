/*
 * Composes MobileBaseRow for a phone screen from static rows and records what its open callback
 * receives. The first row holds a movie followed by a VodSeeAllItem, and clicking the "See All"
 * text must hand that see-all item to the same callback the row's items use. The second is a
 * partners row with one PartnerProductItem; its first clickable node must be displayed and must
 * open that item when touched. Each test sets up AppConfig and I18nEngine with fake before showing
 * the screen.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import android.app.Application
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.RowContent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.systemTypePartners
import com.tordanor.android.base_ui.compose.RowsCreationData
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

/**
 * A phone row whose items end in a see-all offers it as the header's link, which opens it as the row's items open; a
 * row's cards take its card size, so a tap on one opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-port")
class MobileBaseRowTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun aRowEndingInASeeAllOpensItFromItsHeader() {
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isPhone" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val seeAll = VodSeeAllItem(4, "Movies", 8)
        // A two-entry static list, a movie and then the see-all, for MoviesLastAddedType.
        val row = RowWrapper(RowContent.StaticList(persistentListOf(Movie(101, "The Long Harbor"), seeAll)), 4, SourceDataType.MoviesLastAddedType, "Movies", false, sortOrder = 4)
        // Collects, in order, every item the open callback receives.
        val opened = mutableListOf<BaseNameEntity>()
        rule.showScreen {
            // The 392 dp width matches the w392dp qualifier; both predicate lambdas return false.
            MobileBaseRow(RowsCreationData(row, rememberLazyListState(), 392.dp, { false }, 0), { _, item, _ -> opened += item }) { _, _ -> false }
        }

        rule.onNodeWithText("See All").performClick()
        // Exactly one item arrives, the see-all; the movie is not opened.
        assertEquals(listOf<BaseNameEntity>(seeAll), opened)
    }

    @Test
    fun aPartnerProductsCardTakesTheRowsCardSizeAndATapOpensIt() {
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isPhone" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val partner = PartnerProductItem(501, "StreamBox Plus")
        // CustomDataType with systemTypePartners makes this a partners row.
        val row = RowWrapper(RowContent.StaticList(persistentListOf(partner)), 8, CustomSourceType.CustomDataType(systemTypePartners, ""), "Partners", false, sortOrder = 8)
        val opened = mutableListOf<BaseNameEntity>()
        rule.showScreen {
            MobileBaseRow(RowsCreationData(row, rememberLazyListState(), 392.dp, { false }, 0), { _, item, _ -> opened += item }) { _, _ -> false }
        }

        // The first clickable node is the card; it must be displayed before the touch, so a card
        // laid out off screen fails here.
        rule.onAllNodes(hasClickAction()).onFirst().assertIsDisplayed().performTouchInput { click() }
        assertEquals(listOf<BaseNameEntity>(partner), opened)
    }
}
