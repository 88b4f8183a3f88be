/*
 * Runs the TV rows screen under Robolectric, with an AppConfig proxy that answers true to isTvBox,
 * the test palette to getStbFlavourColor, false to every other Boolean method and null to the
 * rest. The first test feeds the screen a DataProvider built on a MutableStateFlow of RowsContent
 * and checks each row's tagged box, including one added later by replacing the flow's value. The
 * second test draws real card rows, waits for focus and for the rows' controller state, then
 * presses D-pad keys and checks which card opened. The controller is reached by reflection,
 * through the focused node's modifiers and the private field helper.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.RowContent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import java.lang.reflect.Proxy
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.semantics.SemanticsNode
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContent
import org.junit.Assert.assertEquals
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The opt-in covers performKeyInput and pressKey, which the second test uses to send D-pad keys.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbRowsMinaScreenTest {
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds an empty static row whose id and sortOrder both equal id, so row(1) is expected to
     * draw as the box tagged "row1".
     */
    private fun row(id: Int) =
        RowWrapper(RowContent.StaticList(persistentListOf()), id, SourceDataType.MoviesLastAddedType, "row $id", false, sortOrder = id)

    // The rows screen draws each row its provider holds, and a row the provider adds later.
    @Before
    fun setUp() {
        // A TV box, as the rows screen runs on.
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "isTvBox" -> true
                "getStbFlavourColor" -> GrayPaletteForTests
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as AppConfig)
    }

    @Test
    fun drawsTheProvidersRowsAndTheRowsItLaterAdds() {
        val data = MutableStateFlow(RowsContent(listOf(row(1), row(2)), false))
        // Only the rows flow changes during the test; the other arguments stay fixed.
        val provider = DataProvider(data, MutableStateFlow(false), { }, { false })
        rule.setContent {
            CompositionLocalProvider(LocalNavBarController provides NavBarController(null, null, null)) {
                // Each row is drawn as a 100dp box tagged with its content item's id, so which
                // rows exist can be read from the tags alone.
                StbRowsMinaScreen(
                    provider,
                    { params -> Box(Modifier.size(100.dp).testTag("row${params.contentItem.id}")) },
                    { _, _, _, _, _ -> },
                    { false },
                    FocusRequester(),
                    false,
                    0L,
                    null,
                    null,
                    false,
                )
            }
        }
        rule.onNodeWithTag("row1").assertExists()
        rule.onNodeWithTag("row2").assertExists()
        // Row 3 is absent at first, so its later appearance can only come from the new flow value.
        rule.onNodeWithTag("row3").assertDoesNotExist()

        data.value = RowsContent(listOf(row(1), row(2), row(3)), false)
        // This waits instead of asserting because the new flow value reaches composition
        // asynchronously; onAllNodesWithTag with an emptiness check does not throw while the node
        // is still absent, unlike assertExists.
        rule.waitUntil(5000) { rule.onAllNodesWithTag("row3").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * A minimal BaseNameEntity: its name becomes part of the tag, so "first" and "second" tell the
     * two cards apart.
     */
    private data class Card(override val id: Int, override val name: String?) : BaseNameEntity

    // With the bar closed (as when a page goes back to them), the rows take the focus; each row follows
    // the rows' focus: right moves to the next card and center opens the focused one.
    @Test
    fun theFocusedRowsCardsTakeTheKeysAndCenterOpensTheFocusedCard() {
        val cards = persistentListOf<BaseNameEntity>(Card(1, "first"), Card(2, "second"))
        val data = MutableStateFlow(RowsContent(listOf(RowWrapper(RowContent.StaticList(cards), 1, SourceDataType.MoviesLastAddedType, "row 1", false, sortOrder = 1)), false))
        val requester = FocusRequester()
        // Set by the click lambda given to StbVerticalRowsContent, so it stays null until a card
        // is opened.
        var opened: BaseNameEntity? = null
        rule.setContent {
            CompositionLocalProvider(LocalNavBarController provides NavBarController(null, null, null)) {
                StbRowsMinaScreen(
                    DataProvider(data, MutableStateFlow(false), { }, { false }),
                    { params ->
                        StbVerticalRowsContent(params, { opened = it.item }) { item, isFocused, _, _, _, _ ->
                            Box(Modifier.size(40.dp).testTag(if (isFocused.value) "focused ${item.name}" else "${item.name}"))
                        }
                    },
                    { _, _, _, _, _ -> },
                    { false },
                    requester,
                    false,
                    0L,
                    null,
                    null,
                    false,
                )
            }
        }
        // The first card draws as focused with no key pressed, so the initial focus lands on the
        // rows' first card.
        rule.waitUntil(5000) { rule.onAllNodesWithTag("focused first").fetchSemanticsNodes().isNotEmpty() }
        // Right and center go by what the rows' controller holds, which it learns on IO: that the rows have the focus, and the selected card.
        rule.idleUntil(5000) { rowsController()?.selectedFocusItem?.value != null }
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        rule.waitUntil(5000) { rule.onAllNodesWithTag("focused second").fetchSemanticsNodes().isNotEmpty() }
        // Center is pressed only after the controller holds card 2 as its selected item; pressed
        // earlier, it could still open card 1.
        rule.idleUntil(5000) { rowsController()?.selectedInternalItem?.value?.selectedItem?.id == 2 }
        rule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        rule.waitUntil(5000) { opened != null }
        // Card 2 opened, so center used the card that the right key moved to.
        assertEquals(2, opened?.id)
    }

    /** The controller of the rows whose key handler the focused node has, or null while no such node is focused. */
    private fun rowsController(): StbRowsVerticalComponentController? =
        rule.onAllNodes(isFocused()).fetchSemanticsNodes().singleOrNull()?.let(::rowsController)
}

/** The controller of the rows whose key handler this node has, or null for a node without one. */
internal fun rowsController(node: SemanticsNode): StbRowsVerticalComponentController? =
    node.layoutInfo.getModifierInfo().firstNotNullOfOrNull { info -> info.modifier.field("onKeyEvent")?.field("componentController") }
        as? StbRowsVerticalComponentController

/**
 * Looks only at fields declared by the runtime class itself, not at inherited ones, and makes the
 * match accessible before reading it. Returns null when no such field exists, which lets
 * rowsController skip modifiers that do not have it.
 */
private fun Any.field(name: String): Any? = javaClass.declaredFields.firstOrNull { it.name == name }?.apply { isAccessible = true }?.get(this)
