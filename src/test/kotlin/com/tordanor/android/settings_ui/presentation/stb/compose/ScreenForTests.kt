package com.tordanor.android.settings_ui.presentation.stb.compose

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.GradientValue
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** createComposeRule, with the ComponentActivity it starts registered first: the test manifest does not declare it. */
@OptIn(ExperimentalTestApi::class)
class ActivityComposeRule private constructor(private val rule: ComposeContentTestRule) : ComposeContentTestRule by rule {
    constructor() : this(createComposeRule())

    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            // A bound service answers with its binder, as the system's binding does: Firebase sessions, which a screen's
            // crash log starts, bind to theirs.
            @Suppress("UNCHECKED_CAST")
            val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<Service>
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, sessions), Robolectric.setupService(sessions).onBind(Intent(app, sessions)),
            )
            rule.apply(base, description).evaluate()
        }
    }
}

/** Shows a screen with what the main frame provides around it: the app's strings and the TV nav bar's controller. */
fun ComposeContentTestRule.showScreen(content: @Composable () -> Unit) = setContent {
    val app = ApplicationProvider.getApplicationContext<Application>()
    CompositionLocalProvider(
        LocalNavBarController provides NavBarController(null, null, null),
        LocalAppLocalizator provides AppLocalizator(app.resources),
        content = content,
    )
}

/**
 * waitUntil that idles the main looper before each check: under Robolectric, work a view model posts to the main
 * thread runs only then, and waitUntil alone never idles it.
 */
fun ComposeContentTestRule.idleUntil(timeoutMillis: Long, check: () -> Boolean) = waitUntil(timeoutMillis = timeoutMillis) {
    waitForIdle()
    check()
}

/** Runs block while every IO worker is held, so what it launches on Dispatchers.IO starts only after it returns. */
fun whileIoIsHeld(block: () -> Unit) {
    val workers = maxOf(64, Runtime.getRuntime().availableProcessors())
    val busy = CountDownLatch(workers)
    val gate = CountDownLatch(1)
    repeat(workers) { CoroutineScope(Dispatchers.IO).launch { busy.countDown(); gate.await() } }
    busy.await(5, TimeUnit.SECONDS)
    try { block() } finally { gate.countDown() }
}

/** The interface answering the given values, the app's string for translateById, and its type's plain value else. */
inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        when {
            method.name == "translateById" -> ApplicationProvider.getApplicationContext<Application>().getString(args!![0] as Int)
            else -> answers.toMap()[method.name] ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                else -> null
            }
        }
    } as T

/** A screen's use case: its main work on the calling thread, the rest in the background. */
val screenDispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.Default)

/** A flat gray palette in place of the flavour's resources, which need the app's own Application. */
object GrayPaletteForTests : StbFlavorColors {
    private val c = Color.Gray
    private val g = GradientValue(c, c, AngleLinearGradient(listOf(c, c), null, 0f))
    override val accent = Accent(g, g, g)
    override val background = Background(g, c, c)
    override val textAndIcons = TextAndIcons(c, c, c, c, c)
    override val border = Border(c, c, c, c, c)
    override val surface = Surface(c, c, c, c, c, c, c, c, c, c, c, c)
    override val additional = Additional(c, c, c, c, c, c, c)
    override val gradients = StaticGradients()
    override val extendedColors = AdditionalColors(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
}
