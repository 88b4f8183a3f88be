/*
 * Writes through TordanorSharedPreferences and reads each value back through a new instance over
 * the same preferences file, so every check sees what was stored, not what an instance holds. The
 * tests cover login data, lists stored as JSON and per-content track indexes.
 */
package com.tordanor.android.data_db.shared_preferences

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.custom_module.CustomModuleData
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's settings store over the preferences file the app opens, read back by a second instance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TordanorSharedPreferencesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun store() = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))

    @Test
    fun loginDataSurvivesARestartAndKeepsThePreviousPackage() {
        store().saveLoginSystemData(LoginGetFromSystemDTO("00:11:22:33:44:55", "SERIAL1", "WIFI", "HW", "2"))
        store().saveLoginData(LoginSendToRepositoryDTO(packageName = "Basic", providerId = "1001", accountNumber = "A-7"))
        store().saveLoginData(LoginSendToRepositoryDTO(packageName = "Premium", providerId = "1001", accountNumber = "A-7"))

        val stored = store().getStoredLoginData()
        assertEquals("Premium", stored.packageName)
        assertEquals("A-7", stored.accountNumber)
        // When Premium replaces Basic, the earlier save's package, Basic, is kept as the previous
        // package.
        assertEquals("Basic", store().getPreviousPackage())
        assertEquals("SERIAL1", store().getStoredLoginSystemData().serialNumber)
    }

    @Test
    fun listsAreStoredAsJsonAndReadBackTyped() {
        val modules = listOf(CustomModuleData("Kids", "kids_title", "kids", "ic_kids", "KIDS", null))
        store().saveModulesData(modules)
        assertEquals(modules, store().getModulesData())

        store().saveSearchHints(listOf(SearchHintItemData(1, "news", 2)))
        assertEquals("news", store().getSearchHints()!!.single().hintValue)
        // Saving null clears the hints, so reading them then gives null rather than an empty list.
        store().saveSearchHints(null)
        assertNull(store().getSearchHints())
    }

    @Test
    fun aTrackIndexIsKeptForTheContentItWasChosenFor() {
        store().saveLastSelectedAudioIndex("42", "3")
        assertEquals("3", store().getLastSelectedAudioIndex("42"))
        // Indexes are stored per content key: "7" was never saved, so it has no index.
        assertNull(store().getLastSelectedAudioIndex("7"))
    }
}
