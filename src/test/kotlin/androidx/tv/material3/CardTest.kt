package androidx.tv.material3

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardTest {
    private val composeRule = createComposeRule()

    // createComposeRule starts a ComponentActivity, which the test manifest does not declare.
    private val registerActivity = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerActivity).around(composeRule)

    @Test
    fun dpadMovesFocusOntoACardAndClicksIt() {
        val clicks = mutableListOf<String>()
        val live = FocusRequester()
        composeRule.setContent {
            Row {
                Card(onClick = { clicks += "Live" }, modifier = Modifier.focusRequester(live)) { Text("Live") }
                Card(onClick = { clicks += "Movies" }) { Text("Movies") }
            }
        }
        composeRule.runOnIdle { live.requestFocus() }
        composeRule.onNodeWithText("Live").assertIsFocused().performKeyInput { pressKey(Key.DirectionRight) }

        composeRule.onNodeWithText("Movies").assertIsFocused().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.onNodeWithText("Live").performClick()

        composeRule.runOnIdle { assertEquals(listOf("Movies", "Live"), clicks) }
    }
}
