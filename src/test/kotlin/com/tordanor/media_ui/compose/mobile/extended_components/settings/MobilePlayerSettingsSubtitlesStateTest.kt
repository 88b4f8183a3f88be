package com.tordanor.media_ui.compose.mobile.extended_components.settings

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilePlayerSettingsSubtitlesStateTest {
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

    /**
     * Builds a value of any type with every field empty: interfaces answer through a proxy, other
     * classes are made through their fullest constructor. The colour palette comes from the app
     * config this way.
     */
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

    @Test
    fun pickingAnOptionHandsOnThePickedOptionNotThePreviousOne() {
        I18nEngineProvider.initialize(fake(I18nEngine::class.java) as I18nEngine)
        AppConfigProvider.initialize(fake(AppConfig::class.java) as AppConfig)
        val picked = mutableListOf<BaseSubsSetting>()
        rule.setContent {
            MobilePlayerSettingsSubtitlesState(
                ListDto(SubsColorSettings.FontColor.getAllFontColors()),
                { picked += it },
                SubsColorSettings.FontColor.White,
            )
        }
        rule.onNodeWithContentDescription(SubsColorSettings.FontColor.Red.toString()).performClick()
        rule.onNodeWithContentDescription(SubsColorSettings.FontColor.Blue.toString()).performClick()
        assertEquals(listOf(SubsColorSettings.FontColor.Red, SubsColorSettings.FontColor.Blue), picked)
    }
}
