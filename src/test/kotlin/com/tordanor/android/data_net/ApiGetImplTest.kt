package com.tordanor.android.data_net

import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.global_search.SearchData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's API client, built as its DI builds it, against the backend stand-in started on a free port. */
@RunWith(RobolectricTestRunner::class)
class ApiGetImplTest {

    private val backend = Backend().start()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun logsInWithTheSessionCookieAndPagesTheMovies() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val url = "http://localhost:${backend.port}/wbs/"
        val api = ApiGetImpl(app, url, app.systemProvider, AnnouncementsProcessing())
        api.reCreateApiMechanism(url)

        val before = api.getMoviePage("0", "5", "0", SearchData(null), false, false, null)
        assertEquals(InternalErrorResult.NO_SESSION, (before.requestStatus as RequestStatus.ERROR).internalError)

        // Arguments in the order LoginUseCase passes them: MAC, serial, PID, user, password, ...
        val refused = api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "wrong", "", "", "", "", "MODEL", "en", false, "")
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, (refused.requestStatus as RequestStatus.ERROR).internalError)

        val login = api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "MODEL", "en", false, "")
        assertEquals(RequestStatus.SUCCESS, login.requestStatus)

        val page = api.getMoviePage("1", "5", "0", SearchData(null), false, false, null)
        assertEquals(RequestStatus.SUCCESS, page.requestStatus)
        val movies = page.data!!.content!!
        assertEquals(listOf(106, 107, 108), movies.map { it.id })
        // Anna's basic package leaves the premium and pay-per-view titles locked.
        assertTrue(movies.first { it.id == 106 }.free)
        assertFalse(movies.first { it.id == 108 }.free)
    }
}
