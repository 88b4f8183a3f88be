package com.tordanor.media_ui.compose.stb.settings

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import java.lang.reflect.Proxy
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTrackListTest {
    private val rule = createComposeRule()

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
    val rules: RuleChain = RuleChain.outerRule(registerActivity).around(rule)

    // A value of any type with every field empty; the palette that app config hands the TV theme is made this way.
    private fun fake(type: Class<*>): Any? = when {
        type == String::class.java -> ""
        type == java.lang.Boolean.TYPE -> false
        type == java.lang.Integer.TYPE -> 0
        type == java.lang.Long.TYPE -> 0L
        type == java.lang.Float.TYPE -> 0f
        List::class.java.isAssignableFrom(type) -> emptyList<Any>()
        type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.returnType == Any::class.java) fake(StbFlavorColors::class.java) else fake(method.returnType)
        }
        type.name == "kotlin.jvm.internal.DefaultConstructorMarker" || type.isPrimitive -> null
        else -> type.constructors.maxByOrNull { it.parameterCount }
            ?.let { c -> c.newInstance(*c.parameterTypes.map { fake(it) }.toTypedArray()) }
    }

    private fun audio(name: String, lang: String) = object : Track {
        override val trackType = TrackType.AUDIO
        override val width = 0
        override val height = 0
        override val bitrate: Int? = null
        override val frameRate: Float? = null
        override val language = lang
        override var isSelected = false
        override val isDisabled = false
        override val caption = name
        override val isSupported = true
        override val sortValue = 0
        override val uniqueIndex = lang
    }

    // The TV settings panel lists each track as "caption (language)" and hands on the row that is clicked.
    @Test
    fun listsTheTracksAndHandsOnTheClickedOne() {
        I18nEngineProvider.initialize(fake(I18nEngine::class.java) as I18nEngine)
        AppConfigProvider.initialize(fake(AppConfig::class.java) as AppConfig)
        val english = audio("English", "en")
        val german = audio("Deutsch", "de")
        val picked = mutableListOf<Track>()
        rule.setContent {
            StbTrackList(ListDto(listOf(english, german)), { picked += it }, Modifier, english)
        }
        rule.onNodeWithText("English (en)").assertExists()
        rule.onNodeWithText("Deutsch (de)").performClick()
        assertEquals(listOf<Track>(german), picked)
    }
}
