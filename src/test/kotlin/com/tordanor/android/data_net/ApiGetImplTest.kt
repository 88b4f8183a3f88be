/*
 * Exercises ApiGetImpl over real HTTP in two ways. The first goes through BackendForTests, which
 * starts Backend, sets the global providers the client reads and hands over a client with no
 * session. The second goes through two MockWebServer instances, whose queued responses fix each
 * answer and whose recorded requests show the paths, order and cookies the client sent. Each test
 * builds its own client. The tests cover login and the session cookie, paging, the announcements
 * flag, a 401 refresh with retry, redirect and its reset, and a 503 Retry-After wait. After each
 * test, stop() shuts the backend and both servers.
 */
package com.tordanor.android.data_net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ServerErrorCheckerImpl
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.request_policy.RequestPolicyEngineImpl
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.request_policy.RequestPolicyStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's API client, built as its DI builds it (ApiGetImpl over ApiProvider's OkHttp client), against the
 * backend stand-in and against a MockWebServer. The app class is not needed: BackendForTests sets the providers the
 * client reads, the ones ApplicationTordanor sets at start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiGetImplTest {

    /**
     * Context handed to every ApiGetImpl that client() builds.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test, so the init of BackendForTests runs before every
     * test. It sets AppConfigProvider, RequestPolicyProvider (an engine whose methods answer plain
     * values) and MagicDevicesUtilsProvider, and it clears ApiProvider's cookie, so no session
     * carries over from one test to the next.
     */
    private val backend = BackendForTests()
    /**
     * Started at construction so that server.url() can be read before anything is queued; it
     * answers requests in the order responses were enqueued.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Used only as the redirect target in aRedirectMovesRequestsToTheNewServerUntilItIsReset; no
     * other test queues anything on it.
     */
    private val other = MockWebServer().apply { start() }

    /**
     * Runs after each test, failing ones included, so the backend's port and both servers' ports
     * are released.
     */
    @After
    fun stop() {
        backend.stop()
        server.shutdown()
        other.shutdown()
    }

    /**
     * Shares the system provider of BackendForTests, whose isApiVersionV3 answers true. Unlike
     * backend.api, this does not call reCreateApiMechanism; the announcements test calls it
     * itself. Each call gets a fresh AnnouncementsProcessing unless the caller passes one in order
     * to observe it.
     */
    private fun client(url: String, processing: AnnouncementsProcessing = AnnouncementsProcessing()) = ApiGetImpl(app, url, backend.systemProvider, processing)

    /**
     * Queues a body with a JSON Content-Type header; tests add Set-Cookie or other headers on top
     * of it.
     */
    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun logsInWithTheSessionCookieAndPagesTheMovies() = runBlocking {
        // BackendForTests has already applied reCreateApiMechanism(url) to this client.
        val api = backend.api

        // Before login no session cookie exists, because BackendForTests cleared it. The cast
        // throws if the status is not ERROR, which fails the test.
        val before = api.getMoviePage("0", "5", "0", SearchData(null), false, false, null)
        assertEquals(InternalErrorResult.NO_SESSION, (before.requestStatus as RequestStatus.ERROR).internalError)

        // Arguments in the order LoginUseCase passes them: MAC, serial, PID, user, password, ...
        val refused = api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "wrong", "", "", "", "", "MODEL", "en", false, "")
        // The backend refuses the wrong password with BAD_CREDENTIALS. This leaves no session, so
        // the next login starts clean.
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, (refused.requestStatus as RequestStatus.ERROR).internalError)

        val login = api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "MODEL", "en", false, "")
        assertEquals(RequestStatus.SUCCESS, login.requestStatus)

        // The same kind of request that gave NO_SESSION above succeeds now, because the cookie
        // from the login is sent with it.
        val page = api.getMoviePage("1", "5", "0", SearchData(null), false, false, null)
        assertEquals(RequestStatus.SUCCESS, page.requestStatus)
        val movies = page.data!!.content!!
        // The backend returns exactly these three ids, in this order, for this request and
        // account.
        assertEquals(listOf(106, 107, 108), movies.map { it.id })
        // Anna's basic package leaves the premium and pay-per-view titles locked.
        assertTrue(movies.first { it.id == 106 }.free)
        assertFalse(movies.first { it.id == 108 }.free)
    }

    // A show without seasons (Kitchen Stories) keeps its episodes under the show: a link to one loads it by its id.
    @Test
    fun anEpisodeOfAShowWithoutSeasonsLoadsByItsId() = runBlocking {
        val api = backend.api
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "MODEL", "en", false, "")

        // Show 203 with a null season and episode 2301; the episode is found from the show's id
        // alone.
        val episode = api.getTvShowEpisodeById(203, null, 2301)
        assertEquals(RequestStatus.SUCCESS, episode.requestStatus)
        assertEquals("Bread", episode.data?.name)
    }

    @Test
    fun programmesAtTheSameTimeOnTwoChannelsHaveTheirOwnIdsAndEachPlaysItsChannel() = runBlocking {
        val api = backend.api
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "MODEL", "en", false, "")

        // Harbor News and Kite Kids both run half-hour slots: their catch-up programmes start at the same times.
        val news = api.getProgrammesForCatchup(1, 1).data!!.values.flatten().sortedBy { it.startSec }
        val kids = api.getProgrammesForCatchup(5, 5).data!!.values.flatten().sortedBy { it.startSec }
        // The start times are equal slot for slot.
        assertEquals(news.map { it.startSec }, kids.map { it.startSec })
        // No programme id is shared between the two channels, even though their times match.
        assertTrue(news.map { it.id }.intersect(kids.map { it.id }.toSet()).isEmpty())
        // The URL of Kite Kids' last programme points under channel 5's path, not channel 1's.
        assertTrue(api.getProgrammesCatchUpUrl(kids.last().id, 5, 5).data!!.playbackUrl!!.contains("/vod/5/"))
    }

    @Test
    fun anAnnouncementWaitingForTheAccountIsFlaggedOnItsAnswersAndFetchedOnce() = runBlocking {
        val processing = AnnouncementsProcessing()
        // This test needs its own AnnouncementsProcessing to observe, so it builds the client
        // itself and calls reCreateApiMechanism, as BackendForTests does for backend.api.
        val api = client(backend.url, processing).apply { reCreateApiMechanism(backend.url) }
        // A thread-safe list, because the collector appends on whatever thread the flow emits from
        // while the test thread reads it.
        val flags = java.util.concurrent.CopyOnWriteArrayList<Boolean>()
        // With Dispatchers.Unconfined the collector runs at once, in this thread, until its first
        // suspension. It is therefore subscribed before the login below.
        val watcher = launch(Dispatchers.Unconfined) { processing.announcementsDataComesForObserve.collect { flags.add(it) } }

        // The account emil is the one with an announcement waiting.
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "emil", "emil-pass", "", "", "", "", "MODEL", "en", false, "")
        api.getMoviePage("1", "5", "0", SearchData(null), false, false, null)
        // Polls every 20 ms; if no flag arrives within 5 s, withTimeout throws and the test fails.
        withTimeout(5_000) { while (flags.isEmpty()) delay(20) }
        // Only one flag, true, is recorded across both the login answer and the page answer.
        assertEquals(listOf(true), flags)

        // The first fetch returns the single waiting announcement.
        assertEquals("Maintenance tonight", api.getAnnouncement().data!!.announcements!!.single().subject)
        // A second fetch returns an empty list, so the announcement is handed out only once.
        assertTrue(api.getAnnouncement().data!!.announcements!!.isEmpty())
        // runBlocking waits for its child coroutines, so the collector must be cancelled for the
        // test to finish.
        watcher.cancel()
    }

    @Test
    fun aPlaybackUrlAnswered401RefreshesTheSessionOnceAndRetriesWithItsCookie() = runBlocking {
        // Three answers in order: 401 for the first call, the refresh with a new SESSION cookie,
        // then the retried call's payload.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(json("{\"status\":\"OK\"}").addHeader("Set-Cookie", "SESSION=renewed; Path=/"))
        server.enqueue(json("{\"status\":\"OK\",\"payload\":{\"playbackUrl\":\"http://media.test/7.m3u8\"}}"))

        // The client's base URL ends in /wbs/, so every request path checked below starts with it.
        val result = client(server.url("/wbs/").toString()).getMovieUrl(7)

        assertEquals(RequestStatus.SUCCESS, result.requestStatus)
        assertEquals("http://media.test/7.m3u8", result.data!!.playbackUrl)
        assertEquals("/wbs/api/v3/vods/7/url", server.takeRequest().path)
        assertEquals("/wbs/api/v3/session/refresh", server.takeRequest().path)
        val retry = server.takeRequest()
        assertEquals("/wbs/api/v3/vods/7/url", retry.path)
        // The retry carries the cookie that came with the refresh's answer.
        assertEquals("SESSION=renewed", retry.getHeader("Cookie"))

        // A second 401 after the refresh is the caller's error; the request is not repeated again.
        server.enqueue(MockResponse().setResponseCode(401))
        // The refresh succeeds this time but sets no cookie, and the retry is refused again.
        server.enqueue(json("{\"status\":\"OK\"}"))
        server.enqueue(MockResponse().setResponseCode(401))
        // A fresh client against the same server; requestCount keeps counting from the first part.
        val refused = client(server.url("/wbs/").toString()).getMovieUrl(7)
        assertEquals("401", (refused.requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode)
        assertNull(refused.data)
        // Three requests in the first part plus three here: call, refresh and one retry. A fourth
        // request here would make it 7.
        assertEquals(6, server.requestCount)
    }

    @Test
    fun aRedirectMovesRequestsToTheNewServerUntilItIsReset() = runBlocking {
        // A minimal successful answer, reused for every call in this test.
        val ok = "{\"status\":\"OK\",\"payload\":{\"playbackUrl\":\"u\"}}"
        val api = client(server.url("/wbs/").toString())

        api.redirect(other.url("/moved").toString())
        other.enqueue(json(ok))
        api.getMovieUrl(1)
        // The redirect URL's path replaces /wbs/ as the prefix of the request.
        assertEquals("/moved/api/v3/vods/1/url", other.takeRequest().path)
        // The current server URL has a trailing slash added to the redirect target.
        assertEquals(other.url("/moved/").toString(), api.currentServerUrl.toString())

        // While the redirect holds, a domain given to reCreateApiMechanism is not taken.
        api.reCreateApiMechanism(server.url("/elsewhere/").toString())
        other.enqueue(json(ok))
        api.getMovieUrl(2)
        assertEquals("/moved/api/v3/vods/2/url", other.takeRequest().path)

        // Afterwards requests go back to the URL given at construction, not to /elsewhere/.
        api.resetRedirect()
        server.enqueue(json(ok))
        api.getMovieUrl(3)
        assertEquals("/wbs/api/v3/vods/3/url", server.takeRequest().path)
    }

    @Test
    fun afterA503WithRetryAfterTheNextCallWaitsThatLongThenGoesThrough() = runBlocking {
        // Starts with no saved policy and discards saves, so nothing carries over between tests.
        val storage = object : RequestPolicyStorage {
            override fun getJson(): String? = null
            override fun saveJson(value: String) {}
        }
        val engine = RequestPolicyEngineImpl(storage, ServerErrorCheckerImpl(), CoroutineScope(Dispatchers.Unconfined))
        // Replaces the engine that BackendForTests installed during field initialisation, so only
        // this test's calls go through the real policy engine.
        RequestPolicyProvider.initialize(engine)
        val api = client(server.url("/wbs/").toString())
        // Retry-After of 2 seconds on the first answer.
        server.enqueue(MockResponse().setResponseCode(503).setHeader("Retry-After", "2"))
        server.enqueue(json("{\"status\":\"OK\",\"payload\":{\"playbackUrl\":\"u\"}}"))

        // The 503 itself is returned to the caller as an error carrying the code.
        assertEquals("503", (api.getMovieUrl(1).requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode)
        val start = System.currentTimeMillis()
        val next = api.getMovieUrl(2)

        // Asks for at least 1.5 s of the 2 s Retry-After to have passed before the second call
        // returned.
        assertTrue(System.currentTimeMillis() - start >= 1500)
        assertEquals(RequestStatus.SUCCESS, next.requestStatus)
        // Only two requests reached the server: the 503 was not retried, and the second call was
        // sent once, after the wait.
        assertEquals(2, server.requestCount)
    }
}
