/*
 * Robolectric tests that drive LoginUseCase through a LoginRepositoryImpl over the BackendForTests
 * API, or over a MockWebServer client when a test answers itself. Both the use case and the tests
 * read and write the "Shared_Pref" preferences. The MasterBrain is real, and its CORE entry is a
 * holder that appends every brain event to `core`. The use case is built lazily on first use, so a
 * test can set `api`, `pushToken` or `pushRepository` before its first action. `act` records each
 * login state in `states` while actions run, and tests assert on the last state, the last brain
 * event or the settings store; `actReading` also captures what the backend prints, from which
 * `code` takes the SMS or e-mail code.
 */
package com.tordanor.android.login_core

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.BackendForTests
import com.tordanor.android.data_net.plain
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.push.PushRepositoryImpl
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.TimeUnit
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The login use case over its repository, the app's API client and settings store, against the backend stand-in;
 * the brain it reports to is the real MasterBrain with a main frame that records what it gets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginUseCaseTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Answers API v3, a TV box and fixed device data for the sign-in requests; the backend below
     * is built over the same provider.
     */
    private val systemProvider = plain<SystemProvider>(
        "isApiVersionV3" to true, "isDeviceTVBox" to true,
        "getLoginSystemData" to LoginGetFromSystemDTO("00:11:22:33:44:55", "SERIAL1", "WIFI", "HW", "2"),
    )
    private val backend = BackendForTests(systemProvider, "getPlatform" to "stb")
    private val url = backend.url
    /**
     * Synchronized because several tests poll it from the test thread while the use case runs on
     * IO and Default dispatchers as well.
     */
    private val core = Collections.synchronizedList(mutableListOf<Event>())
    /**
     * Filled only by the Unconfined collector in `act`.
     */
    private val states = mutableListOf<LoginDomainState>()

    /** What the device's push service answers, and where the token goes; as a test sets them before the first action. */
    private var pushToken: String? = null
    /**
     * Read when `useCase` is first built, so changing it afterwards has no effect.
     */
    private var pushRepository = plain<PushRepository>()

    /** The server the use case talks to; the stand-in unless a test answers itself. */
    private var api = backend.api

    /**
     * Ignores actions and records every brain event the CORE entry gets; this is the main frame
     * the tests watch.
     */
    private val mainFrame = UseCaseHolder(object : BaseUseCase {
        override fun onAction(action: Action) {}
        override suspend fun onBrainEvent(event: Event) { core.add(event) }
    })

    /**
     * Built on first access, capturing `api` and `pushRepository` as they are at that moment.
     */
    private val useCase: LoginUseCase by lazy {
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().also { it.api = api }
            // The preferences named "Shared_Pref" are the ones `settings` reads, so tests see what
            // the sign-in stored.
            loginSharedPrefDataSource = LoginSharedPrefDataSource().also {
                it.sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        // Only CORE is registered here; the profile-switch test re-initializes the brain to add
        // LOGIN.
        val brain = MasterBrain().apply { initialize(mapOf(NavigationItems.CORE.internalIdentifier to mainFrame)) }
        val dispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.Default)
        // The provider calls back at once with `pushToken` as it is at call time, not as it was at
        // construction.
        val push = object : PushProvider {
            override fun getToken(pushTokenLambda: (String?) -> Unit) = pushTokenLambda(pushToken)
        }
        LoginUseCase(repository, systemProvider, pushRepository, push, brain, plain<TrueIdLoginProvider>(), dispatchers)
    }

    @After
    fun stop() = backend.stop()

    /** Runs the actions in turn, recording every state the login screens get. */
    private fun act(vararg actions: Action) = runBlocking {
        // Unconfined starts collecting on this thread at once, so the collector is subscribed
        // before the first action runs.
        val collector = launch(Dispatchers.Unconfined) { useCase.loginDomainState.collect { states.add(it) } }
        actions.forEach { useCase.onActionInternal(it) }
        // `collect` never ends on its own; without the cancel, `runBlocking` would wait on this
        // child forever.
        collector.cancel()
    }

    private fun login(pid: String? = null, user: String? = null, password: String? = null, guest: Boolean = false) =
        LoginAction.OnLoginAction(pid, user, password, validationErrorMessage = null, isGuestMode = guest)

    /**
     * Fails the test with a cast error unless the last brain event is an ErrorEvent whose status
     * is ERROR.
     */
    private fun lastError() = ((core.last() as BrainEvent.ErrorEvent).dataResult.requestStatus as RequestStatus.ERROR).internalError

    /**
     * A new wrapper on each read over the same preferences, so it sees writes made through the use
     * case's own wrapper.
     */
    private val settings get() = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))

    /** Runs the actions and answers what the stand-in printed meanwhile: the codes it would send by SMS or e-mail. */
    private fun actReading(vararg actions: Action): String {
        // Swaps stdout for a buffer; the `finally` restores it even when an action throws.
        val out = System.out
        val printed = java.io.ByteArrayOutputStream()
        System.setOut(java.io.PrintStream(printed, true))
        try { act(*actions) } finally { System.setOut(out) }
        return printed.toString()
    }

    /**
     * Takes the digits from the first "code for <who>: <digits>" line; `!!` fails the test if
     * nothing was printed.
     */
    private fun code(printed: String) = Regex("code for \\S+: (\\d+)").find(printed)!!.groupValues[1]

    @Test
    fun pidAndPinSignInEndsTheLoginWithTheOnlyProfile() {
        act(login(pid = "1001", password = "0000"))
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, lastError())

        // The profile another account had chosen on this device before its log out.
        settings.setDefaultProfile(Profile(102, "Kids", kidsProfile = true))
        // Before this sign-in the stored default profile is another account's Kids (102);
        // afterwards it is Ben, the account's only profile.
        act(login(pid = "1001", password = "5678"))
        assertEquals(LoginDomainState.SUCCESS, states.last())
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
        assertEquals("A-1002", useCase.getAccountNumber())
        assertEquals("Ben", settings.getDefaultProfile()?.name)
    }

    // An expired account's sign-in is refused with its session kept: the renewal screen's QR shows the account's portal
    // link, which the sign-in reads with that session (the settings store's account link).
    @Test
    fun aSignInRefusedForAnExpiredSubscriptionKeepsTheAccountsPortalLinkForItsQr() {
        act(login(pid = "1002", password = "0000"))
        assertEquals(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED, lastError())
        assertEquals("${url.removeSuffix("/wbs/")}/shop/account?", settings.getAccountSCLink())
    }

    // After the expired account's log out the device's own sign-in finds no subscriber, as a device never seen does: that
    // error's screen offers "Change credentials" (refused as bad credentials, it kept the expired screen's buttons).
    @Test
    fun afterALogOutTheDevicesOwnSignInFindsNoSubscriber() = runBlocking {
        act(login(user = "cara", password = "cara-pass"))
        // The log out goes straight to the API, bypassing the use case, before the device's own
        // sign-in.
        assertEquals(RequestStatus.SUCCESS, api.logout().requestStatus)
        useCase.loginDefault()
        assertEquals(InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER, lastError())
    }

    @Test
    fun usernameAndPasswordOpenTheProfileChooserAndTheChosenProfileEndsTheLogin() {
        act(login(user = "anna", password = "wrong"))
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, lastError())

        act(login(user = "anna", password = "anna-pass"))
        // The cast fails the test unless a correct username and password lead to the profile
        // chooser.
        val chooser = states.last() as LoginDomainState.ChooseProfile
        assertEquals(listOf("Anna", "Kids"), chooser.profilesUiData.profiles.map { it.name })
        // No login end yet: it comes only after a profile is chosen.
        assertTrue(core.none { it == BrainEvent.LoginFinishedEvent })

        // Chooses the last profile, Kids, after which the main frame must get the login end.
        act(LoginAction.OnChooseProfileAction(chooser.profilesUiData.profiles.last()))
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
    }

    // Settings' profile switch navigates to the login with the profile to activate: the main frame moves to the login
    // before the login ends, whose end opens home (ending first, the move to the login came after it and stayed).
    @Test
    fun aProfileChosenInSettingsEndsTheLoginAfterTheMoveToTheLogin() = runBlocking {
        act(login(user = "anna", password = "anna-pass"))
        val kids = (states.last() as LoginDomainState.ChooseProfile).profilesUiData.profiles.last()
        val brain = useCase.masterBrain.apply {
            // Adds LOGIN so that a navigation to the login reaches this use case.
            initialize(mapOf(NavigationItems.CORE.internalIdentifier to mainFrame, NavigationItems.LOGIN.internalIdentifier to UseCaseHolder(useCase)))
        }
        val settings = SettingsUseCase(SettingsRepositoryImpl(LoginSharedPrefDataSource(), LiveEventNetSource()), systemProvider, plain(), brain, plain(), plain(), TestDispatchers(Dispatchers.Unconfined))
        // Cleared so that only the events caused by the profile switch are checked.
        core.clear()
        settings.activateProfile(kids)
        // Polls every 20 ms for up to 10 s, as the login ends asynchronously.
        withTimeout(10_000) { while (BrainEvent.LoginFinishedEvent !in core) delay(20) }
        // Exactly two events: a navigation to LOGIN first, then one that is not a navigation
        // (mapped to null), the login end checked next.
        assertEquals(listOf(NavigationItems.LOGIN, null), core.map { (it as? BrainEvent.NavigateEvent)?.to })
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
    }

    @Test
    fun aSignInSendsTheDevicesPushToken() {
        // The mock server answers one request with an OK status.
        val server = MockWebServer().apply { start() }
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("{\"status\":\"OK\"}"))
        // Both are set before the first action builds `useCase`, so this repository and token are
        // the ones it gets.
        pushToken = "device-token"
        pushRepository = PushRepositoryImpl().apply {
            dataSource = LiveEventNetSource().also { it.api = ApiGetImpl(app, server.url("/wbs/").toString(), systemProvider, AnnouncementsProcessing()) }
        }

        act(login(pid = "1001", password = "5678"))

        // Waits up to 10 s for the push request; `!!` fails the test if none arrived.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/wbs/api/v3/device/push_token", request.path)
        assertEquals("{\"token\":\"device-token\",\"pushProviderType\":\"FCM\"}", request.body.readUtf8())
        server.shutdown()
    }

    @Test
    fun aGuestSignsInToTheGuestAccount() {
        act(login(guest = true))
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
        assertEquals("GUEST", useCase.getAccountNumber())
    }

    @Test
    fun aPhoneNumberSignsInWithItsSmsCodeAndAWrongCodeIsRefused() {
        // The SMS code exists only in the backend's printout, captured here.
        val printed = actReading(LoginAction.InitLoginViaPhoneNumberAction("+4917012345678", LoginDomainState.BEGIN))
        val verify = states.last() as LoginDomainState.VerifySmsCode

        // A wrong code keeps the VerifySmsCode state, now with an error block, and does not end
        // the login.
        act(LoginAction.LoginViaPhoneNumberAction(verify.phoneNumber, "000000", verify.id, verify))
        assertEquals(InternalErrorResult.INVALID_VERIFICATION_CODE, (states.last() as LoginDomainState.VerifySmsCode).loginStateErrorBlock?.internalError)
        assertTrue(core.none { it == BrainEvent.LoginFinishedEvent })

        act(LoginAction.LoginViaPhoneNumberAction(verify.phoneNumber, code(printed), verify.id, verify))
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
        assertEquals("A-1002", useCase.getAccountNumber())
    }

    @Test
    fun aNewAccountSignsInOnceItsEmailCodeIsConfirmedAndAWrongCodeStaysOnTheCodeStep() {
        val subscriber = Subscriber(email = "gus@example.com", password = "gus-pass", username = "gus")
        val printed = actReading(LoginAction.InAppRegistrationAction(InAppRegistration.CreateAccountAction(subscriber)))
        // Before e-mail confirmation the new account's sign-in is refused as bad credentials.
        act(login(user = "gus", password = "gus-pass"))
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, lastError())

        // `subscriber.id!!` requires the creation step to have set the id; a wrong code keeps the
        // Verify step.
        act(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction("000000", subscriber.id!!)))
        val codeStep = states.last() as LoginDomainState.InAppRegistrationState
        assertTrue(codeStep.inAppState is InAppState.Verify)
        assertEquals(InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID, codeStep.loginStateErrorBlock?.internalError)

        act(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(code(printed), subscriber.id!!)))
        // The printed code confirms the account, reported as SUBSCRIBER_VERIFIED.
        assertEquals(InfoMessageType.SUBSCRIBER_VERIFIED, (states.last() as LoginDomainState.InAppRegistrationState).infoMessage?.messageType)

        act(login(user = "gus", password = "gus-pass"))
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
    }

    @Test
    fun theTermsShowAtTheFirstSignInOfTheirAccountAndNotOnceAccepted() {
        // PIN 2468 leads to the terms state instead of ending the login.
        act(login(pid = "1001", password = "2468"))
        assertEquals("Terms of use", (states.last() as LoginDomainState.TOA).toaAnnouncement?.subject)

        act(LoginAction.AcceptToaAction)
        // Accepting ends the login asynchronously, hence the poll every 50 ms for up to 5 s.
        runBlocking { withTimeout(5_000) { while (core.none { it == BrainEvent.LoginFinishedEvent }) kotlinx.coroutines.delay(50) } }

        // Cleared so the second sign-in's check sees only its own events: after acceptance it ends
        // at once.
        core.clear()
        act(login(pid = "1001", password = "2468"))
        assertEquals(BrainEvent.LoginFinishedEvent, core.last())
    }

    @Test
    fun theScreensaverIsOnWithItsIdleTimeOnlyForItsAccount() {
        // PIN 5678 leaves the screensaver off; 9753 turns it on with an idle time of 2.
        act(login(pid = "1001", password = "5678"))
        assertFalse(settings.getIsScreensaverEnabled()!!)

        act(login(pid = "1001", password = "9753"))
        assertTrue(settings.getIsScreensaverEnabled()!!)
        assertEquals(2L, settings.getScreenSaverTime())
    }

    @Test
    fun aQrCodeScannedOnASignedInPhoneSignsTheTvIn() = runBlocking {
        act(LoginAction.GenerateQRCodeStateAction)
        // The QR state must carry an identifier for the phone to scan.
        val qr = (states.last() as LoginDomainState.CredentialsTypeSelection).qrData
        assertNotNull(qr?.qrIdentifier)

        act(LoginAction.StartQRCodeAwaitingAction)
        // The phone signs in as ben and scans; the awaiting started above then ends the TV's
        // login.
        scanOnPhone(qr!!.qrIdentifier!!, user = "ben", password = "ben-pass")
        withTimeout(10_000) { while (core.none { it == BrainEvent.LoginFinishedEvent }) kotlinx.coroutines.delay(50) }
        assertEquals("A-1002", useCase.getAccountNumber())
    }

    @Test
    fun theQrCodeRequestsOwnErrorShowsWithQrSignInKeptAndAnotherTurnsQrSignInOff() {
        val server = MockWebServer().apply { start() }
        // Two queued 400 answers, one per QR request in order; per the assertions, the first keeps
        // QR sign-in on and the second turns it off.
        server.enqueue(MockResponse().setResponseCode(400).setBody("{\"status\":\"ERROR\",\"errorCode\":\"WG0086\"}"))
        server.enqueue(MockResponse().setResponseCode(400).setBody("{\"status\":\"ERROR\",\"errorCode\":\"WG0024\"}"))
        // Set before `useCase` is first used, so the repository talks to the mock server.
        api = ApiGetImpl(app, server.url("/wbs/").toString(), systemProvider, AnnouncementsProcessing())
        // The features the sign-in stored switched QR sign-in on.
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit().putBoolean("PREFS_IS_LOGIN_BY_QR_ENABLED", true).commit()

        act(LoginAction.GenerateQRCodeStateAction)
        val selection = states.last() as LoginDomainState.CredentialsTypeSelection
        assertEquals(InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS, selection.loginStateErrorBlock?.internalError)
        assertTrue(settings.getIsLoginByQREnabled())

        act(LoginAction.GenerateQRCodeStateAction)
        assertFalse(settings.getIsLoginByQREnabled())
        server.shutdown()
    }

    // Where the operator sets a sign-up link, the TV box's credential choice with a new QR code offers it (the sign-up
    // button), as the error branches of that choice do.
    @Test
    fun theQrCredentialChoiceKeepsTheOperatorsSignUpLink() = runBlocking {
        // Replaces the global config with one that enables QR sign-in and sets a sign-up link.
        AppConfigProvider.initialize(plain<AppConfig>("getPlatform" to "stb", "getIsLoginByQREnabled" to true,
            "getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true, "getSignUpRedirectToWebUrl" to "https://example.com/signup")))

        // Builds the credential choice directly, without an action, so no state reaches `states`.
        val selection = useCase.createSelectCredentialsLoginState() as LoginDomainState.CredentialsTypeSelection
        assertNotNull(selection.qrData?.qrIdentifier)
        assertEquals("https://example.com/signup", selection.signUpRedirectLink)
    }

    /** The phone's part: it signs in on its own session and posts the scanned identifier. */
    private fun scanOnPhone(id: String, user: String, password: String) {
        // Posts JSON with an optional cookie and asserts a 200 answer before returning the
        // connection.
        fun post(path: String, body: String, cookie: String? = null) =
            (URL(url + path).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                cookie?.let { setRequestProperty("Cookie", it) }
                outputStream.use { it.write(body.toByteArray()) }
                assertEquals(200, responseCode)
            }
        // Keeps only the cookie's name=value: "S=abc; Path=/" gives "S=abc", which the scan then
        // sends as the phone's session.
        val session = post("android/auth", "{\"userName\":\"$user\",\"password\":\"$password\"}").getHeaderField("Set-Cookie").substringBefore(';')
        post("api/v3/account/sign-in/qr-code/scan", "{\"qrIdentifier\":\"$id\"}", session)
    }
}
