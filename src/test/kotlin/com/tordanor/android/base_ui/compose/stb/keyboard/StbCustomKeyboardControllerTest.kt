/*
 * Drives StbCustomKeyboardController through doKeyboardAction and reads its state flow after each
 * key. The app config is a dynamic proxy that lists English and Thai as the app languages, and the
 * language row's labels come from that list. The sequence checks the full layout's rows, the shift
 * cycle, switching to the symbols layout and back, and picking a language from the language row.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbCustomKeyboardControllerTest {

    // The keyboard reads only the configured languages from the app config.
    private fun configWithLanguages(vararg langs: Locale): AppConfig =
        Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            if (method.name == "getAppLangsList") langs.toList() else null
        } as AppConfig

    /**
     * Builds key data from the action and an optional symbol, in the form a key press reaches the
     * controller.
     */
    private fun StbCustomKeyboardController.press(action: KeyboardActionNew, symbol: String? = null) =
        doKeyboardAction(KeyClickData(null, action, symbol), null)

    // Shift, the symbols key and the language row, as the keyboard's keys send them.
    @Test
    fun keysSwitchCaseLayoutAndLanguage() {
        // Every other config getter returns null from the proxy, so the language list is the only
        // usable answer.
        AppConfigProvider.initialize(configWithLanguages(Locale.ENGLISH, Locale("th")))
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Starts in English on the full layout. The application context is also used below to read
        // string arrays.
        val controller = StbCustomKeyboardController("en", KeyboardType.FULL, context, null)
        val state = controller.keyboardState

        // Full layout: the number row first, and the last letter row ends with the e-mail keys.
        val rows = state.value.rows.data
        // The first row is compared against the nums_alphabet array, so the test follows any
        // change to that resource.
        assertEquals(context.resources.getStringArray(com.net11tvplayer.android.R.array.nums_alphabet).toList(), rows.first())
        assertEquals(listOf("@", ".", "_", "-"), rows.last().takeLast(4))

        // Shift cycles Default, OneTime, Caps and back to Default, so three presses return to the
        // start.
        controller.press(KeyboardActionNew.OnShiftPressed)
        assertEquals(Shifted.OneTime, state.value.shifted)
        controller.press(KeyboardActionNew.OnShiftPressed)
        assertEquals(Shifted.Caps, state.value.shifted)
        controller.press(KeyboardActionNew.OnShiftPressed)
        assertEquals(Shifted.Default, state.value.shifted)

        // In the symbols layout the toggle key reads abc, and a second press returns to FULL.
        controller.press(KeyboardActionNew.OnSpecialSymbolsKeyPressed)
        assertEquals(KeyboardType.SPECIAL_SYMBOLS, state.value.keyboardType)
        assertEquals("abc", state.value.defaultSymbol)
        controller.press(KeyboardActionNew.OnSpecialSymbolsKeyPressed)
        assertEquals(KeyboardType.FULL, state.value.keyboardType)

        // The language key opens an extra row of upper-cased codes in config order, EN then TH.
        controller.press(KeyboardActionNew.OnLanguageKeyPressed)
        val langRow = state.value.additionalRowParams!!
        assertEquals(listOf("EN", "TH"), langRow.content.data)
        assertTrue(langRow.isLangRow)

        // Pressing TH sends the row's own action, which sets the language to th, flags Thai and
        // closes the extra row.
        controller.press(langRow.action, "TH")
        assertEquals("th", state.value.currentLang)
        assertTrue(state.value.isThaiLang)
        assertNull(state.value.additionalRowParams)
    }
}
