/*
 * Tests localisation lookup against fakes built at run time. A Proxy stands in for AppConfig and
 * answers only the i18n switch and the selected locale. A hand-written I18nRepository serves one
 * English table. The engine is built on an ApplicationTordanor attached to the test context by
 * reflection, registered in its provider and told to set up the current table, and AppLocalizator
 * then reads through it. A second test runs the real repository over an in-memory Room database,
 * and a third checks the template helper on its own.
 */
package com.tordanor.android

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.getTemplatedString
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.localization.I18nRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The localizator's lookup as the screens reach it (AppLocalizator over the app's I18nEngineImpl):
 * with remote i18n on, a translation the backend sent for a string resource wins over the bundled
 * text, an empty one falls back to it, and the backend's templates take the parameters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class I18nEngineImplTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The config proxy reads this on every call, so flipping it mid-test changes what the engine
     * sees without rebuilding anything.
     */
    private var i18nEnabled = true

    /**
     * Any other AppConfig method returns null, and a Proxy returning null for a primitive return
     * type throws, so only the two names above may be reached on this path.
     */
    private val config = Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
        when (method.name) {
            "isI18Enabled" -> i18nEnabled
            "getSelectedLanguageLocale" -> Locale.ENGLISH
            else -> null
        }
    } as AppConfig

    private val repository = object : I18nRepository {
        // Only "en" has a table: "ok" is translated, "cancel" is empty and so should fall back to
        // the resource, and "profile_name_error" is a two-slot template; other languages get null.
        override fun getI18n(lang: String) = if (lang == "en") {
            I18n(hashMapOf("ok" to "Fine", "cancel" to "", "profile_name_error" to "From %s to %s letters"), Locale.ENGLISH, 0, true, 0L)
        } else null
        override fun getI18nLanguages(): List<Locale> = listOf(Locale.ENGLISH)
        override suspend fun getI18StringByKey(listId: Int, id: String): String? = null
        override suspend fun loadI18n(lang: String) {}
        override suspend fun loadI18nLanguages(lang: String) {}
        override suspend fun saveI18nToDb(i18nBundle: I18nBundle) {}
    }

    /** The application the engine is built with, on the test's context, without starting it. */
    private fun application(): ApplicationTordanor = ApplicationTordanor().also {
        // attachBaseContext is protected in ContextWrapper, so reflection is used to set the base
        // context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(it, app)
    }

    @Test
    fun remoteTranslationsWinOverResourcesWhileI18nIsOn() {
        // Both providers are global, so the engine and the localizator find the config and the
        // engine through them rather than through arguments.
        AppConfigProvider.initialize(config)
        val engine = I18nEngineImpl(application(), repository)
        I18nEngineProvider.initialize(engine)
        // Called before any lookup so the engine holds the English table when the localizator
        // asks.
        engine.setupCurrentI18n()
        val localizator = AppLocalizator(app.resources)

        assertEquals("Fine", localizator.translateStringRes(R.string.ok))
        assertEquals(app.getString(R.string.cancel), localizator.translateStringRes(R.string.cancel))
        // The parameters fill the backend's template in order: "From %s to %s letters" with "1"
        // and "16" gives "From 1 to 16 letters".
        assertEquals("From 1 to 16 letters", localizator.translateStringRes(R.string.profile_name_error, "1", "16"))

        // With i18n off, the same lookup must return the bundled string even though the engine
        // still holds the table.
        i18nEnabled = false
        assertEquals(app.getString(R.string.ok), localizator.translateStringRes(R.string.ok))
    }

    @Test
    fun theRepositoryGivesTheAskedLanguagesStoredTranslationsNotTheSelectedOnes() {
        AppConfigProvider.initialize(config)
        // allowMainThreadQueries lets the synchronous DAO and repository calls run on the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDataBase::class.java).allowMainThreadQueries().build()
        db.getI18nDao().insertTranslations(I18nBundle(arrayListOf(
            I18n(hashMapOf("ok" to "Fine"), Locale.ENGLISH, 1, true, 0L), I18n(hashMapOf("ok" to "Gut"), Locale.GERMAN, 2, false, 0L))))
        // Every method of SharedPreferencesGet answers 0L, so any number the repository reads from
        // it is zero.
        val prefs = Proxy.newProxyInstance(SharedPreferencesGet::class.java.classLoader, arrayOf(SharedPreferencesGet::class.java)) { _, _, _ -> 0L } as SharedPreferencesGet
        val i18nRepository = I18nRepositoryImpl(VodNetDataSource(), I18nDataSourceImpl(db.getI18nDao(), prefs), prefs)

        // German is asked for by its code even though the config's selected locale is English.
        assertEquals("Gut", i18nRepository.getI18n("de").translations["ok"])
        assertEquals("Fine", i18nRepository.getI18n("en").translations["ok"])
        db.close()
    }

    @Test
    fun aPositionalTemplateTakesAPriceWithADollarSignAsItIs() {
        // The argument's own dollar sign must reach the output unchanged: "$4.99" fills %1$s to
        // give "Rent it for $4.99".
        assertEquals("Rent it for \$4.99", getTemplatedString("Rent it for %1\$s", "\$4.99"))
    }
}
