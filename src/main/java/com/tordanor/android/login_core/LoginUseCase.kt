package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.base_core.domain.SystemProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import android.os.Build
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState.InAppRegistrationState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.login_core.domain.formSpamBlockState
import com.tordanor.android.login_core.domain.toRegisterData
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.login_core.utils.IsoUtils
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacUtils

/**
 * Reaches the network API and the shared-preference store through LoginRepositoryImpl. It reads
 * device facts from SystemProvider and sends navigation, error and login-done actions to
 * masterBrain.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val coreSystemProvider: SystemProvider,
    val pushRepository: PushRepository,
    val pushProvider: PushProvider,
    val masterBrain: MasterBrain,
    val trueIdLoginProvider: TrueIdLoginProvider,
    val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Scope on the io dispatcher for work the caller does not wait for: terms acceptance, the QR
     * long poll, push token sends, profile activation after a choose action, and every onAction
     * call.
     */
    val defaultScope = DefaultDomainScope(dispatcherProvider.io)

    /**
     * Set by processEnvironment only when the account has more than one profile. The back steps
     * from create-profile, kids-type and avatar selection read its kids profile types to decide
     * where to return.
     */
    internal var profilesManagementData: ProfileManagementData? = null

    /**
     * The account profiles that processEnvironment loaded last, whether or not they came with
     * management metadata.
     */
    private var profiles: List<Profile>? = null
    /**
     * The QR long-poll coroutine started by startQRScanningAwaiting. cancelQRScanningAwaiting
     * cancels it only when a QR identifier is stored.
     */
    private var awaitQrJob: Job? = null

    /**
     * Holds the current LoginDomainState and the login flags that almost every method reads or
     * writes, such as isReLogin, loginMethod, lastQrIdentifier and backToAfterGuestSign.
     */
    val loginModel = LoginModel()

    /**
     * With no replay, three extra slots and DROP_OLDEST, emit never suspends. A fourth event sent
     * before collectors take any drops the oldest, and an event sent while nothing collects is
     * lost.
     */
    private val _eventFlow = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Carries the QrCodeRetrieved events that refreshEvent sends, with the new QR data or null
     * after a failed generation.
     */
    val eventFlow = _eventFlow

    /**
     * With no replay, no buffer and SUSPEND, applyState's emit waits until every current collector
     * has taken the state. A state emitted while nothing collects is dropped, so a late collector
     * must read loginModel.loginDomainState to see the current state.
     */
    private val _loginStateFlow = MutableSharedFlow<LoginDomainState>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    /**
     * The login screens collect this; it is the same object as the private flow above.
     */
    val loginDomainState = _loginStateFlow

    // Drops any error info attached to the given state so it is rendered clean
    internal fun clearErrorValue(state: LoginDomainState) {
        // The block is cleared on the passed object itself, so if it is the instance loginModel
        // holds, the stored state changes too. Types not listed are left untouched.
        when (state) {
            is LoginDomainState.PROVIDER -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialUsPsw -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialLink -> state.loginStateErrorBlock = null
            is LoginDomainState.LoginByQR -> state.loginStateErrorBlock = null
            is LoginDomainState.ForgotPassword -> state.loginStateErrorBlock = null
            is LoginDomainState.InAppRegistrationState -> {
                // Registration is the only state type here that also drops its info message, such
                // as the subscriber-created or verified notice.
                state.loginStateErrorBlock = null
                state.infoMessage = null
            }
            else -> Unit
        }
    }

    /**
     * Sends the reset code for the session in registerData; a null registerData sends an empty
     * session id. Success moves to the change-password step, code and session errors stay on
     * Verify with an error block, and other errors go to handleErrorStatus. No request state is
     * applied first, so the current screen stays up during the call.
     */
    internal suspend fun confirmResetPasswordVerifyCode(
        registerData: RegisterData?,
        code: String,
        login: String,
        resendTime: Long?,
        codeTime: Long,
    ) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.confirmResetPasswordCode(
            platform,
            registerData?.id ?: "",
            code,
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // ChangePassword keeps the accepted code with resendTime and codeTime. The later
                // resetPassword call can resend the code, and the back step to Verify can restore
                // the timer values.
                val changePassword = ForgotPasswordState.ChangePassword(login, registerData, code, resendTime, codeTime)
                applyState(LoginDomainState.ForgotPassword(null, changePassword, null), null)
            }
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    // Code-related errors keep the user on the verification step
                    InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
                        // Verify is rebuilt with the same timer values, so a wrong code does not
                        // restart the resend countdown. The error block is stamped with the
                        // current time and the stored account and serial numbers.
                        val verify = ForgotPasswordState.Verify(login, registerData, resendTime, codeTime)
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber(),
                        )
                        applyState(LoginDomainState.ForgotPassword(block, verify, null), null)
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
        }
    }

    /**
     * Shows the request state and creates the profile. On success it reloads the account's
     * profiles and then posts PROFILE_ADDED; a duplicate name returns to CreateProfile with the
     * profile and an error block, and any other error goes to handleErrorStatus.
     */
    internal suspend fun createProfile(profile: Profile) {
        applyState(loginModel.changeStateToRequest(), null)
        // A thrown exception becomes an error result with the exception attached, so the error
        // branch below handles it like a server error.
        val result = try {
            repository.netDataSource.createProfile(profile)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        // Anything that is not SUCCESS is an ERROR in this code's RequestStatus handling, so the
        // cast below holds.
        if (result.requestStatus != RequestStatus.SUCCESS) {
            val error = result.requestStatus as RequestStatus.ERROR
            when (error.internalError) {
                InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ -> {
                    // The duplicate-name block hides the server message (hideErrorMessage true)
                    // and carries no spam time, timestamps or device numbers.
                    val block = LoginStateErrorBlock(
                        error.receivedHTTPErrorCode,
                        error.message,
                        true,
                        null,
                        error.internalError,
                        null,
                        null,
                        null,
                    )
                    applyState(LoginDomainState.CreateProfile(profile, block), null)
                }
                else -> handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
            // Returning here means a failure neither reloads profiles nor posts the notification.
            return
        }
        // With the new profile the account may now have more than one, which opens the chooser, or
        // exactly one, which is activated and ends the login.
        processEnvironment()
        // Posted only after processEnvironment returns, so it follows whatever state that call
        // applied.
        NotificationEngine.addNotification(
            Notification(NotificationType.PROFILE_ADDED, "", "", System.currentTimeMillis()),
            false,
        )
    }

    // Registers the subscriber and moves to the verify step, or back to the
    // registration start with an error block for validation errors.
    internal suspend fun createSubscriber(subscriber: Subscriber) {
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.registerSubscriber(platform, subscriber)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The new id is written into the caller's Subscriber object. The registration
                // state below carries that object, and verifySuccess later sends it to the status
                // check.
                subscriber.id = result.data?.id
                // Verify starts with no resend timer and with the register data mapped from the
                // response; the info message carries the subscriber.
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        InAppState.Verify(null, result.data?.toRegisterData()),
                        null,
                        subscriber,
                        InfoMessage(InfoMessageType.SUBSCRIBER_CREATED, subscriber),
                        null,
                    ),
                    null,
                )
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                // These validation and setup errors send the user back to the registration form
                // with the entered subscriber kept.
                InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE,
                InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE,
                InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_FIRST_NAME_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_LAST_NAME_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_ADDRESS_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_CITY_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_ZIP_CODE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_COUNTRY_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_TIME_ZONE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_STATE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_USERNAME_IS_REQUIRED,
                InternalErrorResult.SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80,
                InternalErrorResult.SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN,
                InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE,
                InternalErrorResult.UNSUPPORTED_PLATFORM,
                InternalErrorResult.UNKNOWN_PROVIDER_HOSTNAME -> {
                    val receivedServerErrorCode = requestStatus.receivedServerErrorCode
                    val spamBlockTime = requestStatus.spamBlockTime
                    val internalError = requestStatus.internalError
                    val currentTimeMillis = System.currentTimeMillis()
                    val serial = coreSystemProvider.serial
                    val accountNumber = getAccountNumber()
                    // For registration errors the message stays null and hideErrorMessage is true.
                    // The server code, spam block time and a start timestamp go into the block.
                    val errorBlock = LoginStateErrorBlock(
                        receivedServerErrorCode,
                        null,
                        true,
                        spamBlockTime,
                        internalError,
                        currentTimeMillis,
                        accountNumber,
                        serial,
                    )
                    // A null sub state makes setupBeginInAppState apply a request state first,
                    // then rebuild the Creating form, with a fresh phone sub state when phone
                    // login is enabled.
                    setupBeginInAppState(subscriber, errorBlock, null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    // Accepts the terms of agreement in the background; once accepted, the login goes on as after a sign-in without terms.
    internal fun doAcceptToa() {
        // Runs without waiting: the caller returns at once.
        defaultScope.launch {
            // A failed acceptance applies no state and reports no error; only success continues
            // into the profile step.
            if (repository.acceptToa().requestStatus == RequestStatus.SUCCESS) processEnvironment()
        }
    }

    // Re-applies the current screen state without its spam block.
    internal suspend fun finishSpamBlock() {
        val state = loginModel.loginDomainState
        // Each branch rebuilds its state with a null error block. SecurityCode copies its
        // credentials, link code and access token unchanged; registration keeps the Verify timer
        // and data and the subscriber but drops the message and sub state.
        when (state) {
            is LoginDomainState.CredentialLink -> setupCredentialLinkCodeState()
            is LoginDomainState.CredentialUsPsw ->
                setupCredentialUswPswState(null, state.credentialUsPswSubState)
            is LoginDomainState.PROVIDER -> setupProviderState(null)
            is LoginDomainState.SecurityCode -> applyState(
                LoginDomainState.SecurityCode(
                    null,
                    state.pid,
                    state.psw,
                    state.userName,
                    state.lincCode,
                    accessToken = state.accessToken,
                ),
                null,
            )
            is LoginDomainState.InAppRegistrationState -> applyState(
                LoginDomainState.InAppRegistrationState(
                    formInAppVerifyState(state),
                    null,
                    getSubscriberValue(state),
                    null,
                    null,
                ),
                null,
            )
            is LoginDomainState.VerifySmsCode -> {
                val code = state as LoginDomainState.VerifySmsCode
                // The SMS screen keeps its phone number, session id and calling state, clears its
                // code timer and restarts the spam timer at the current time.
                applyState(
                    LoginDomainState.VerifySmsCode(
                        code.phoneNumber,
                        code.id,
                        null,
                        System.currentTimeMillis(),
                        null,
                        null,
                        code.state,
                    ),
                    null,
                )
            }
            else -> Unit
        }
    }

    // Requests an SMS code for the phone number and opens the code screen,
    // or shows the phone form again with an error block.
    internal suspend fun initLoginViaPhoneNumber(phoneNumber: String, state: LoginDomainState) {
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.initLoginViaPhoneNumber(platform, phoneNumber)
        // On success the response payload becomes the SMS session id. The calling state is stored
        // inside VerifySmsCode so the back step can return to it.
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                InternalErrorResult.PHONE_NUMBER_NOT_VALID,
                InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS -> {
                    // Two per-phone limits get a fixed 300000; the other listed errors take
                    // remainsSeconds from the response unchanged, or null when it has none. For
                    // example, PHONE_NUMBER_NOT_VALID with remainsSeconds 45 gives 45, and
                    // NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED gives 300000.
                    val blockTime: Long? =
                        if (requestStatus.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED &&
                            requestStatus.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                        ) {
                            result.data?.remainsSeconds?.toLong()
                        } else {
                            300000L
                        }
                    val receivedServerErrorCode = requestStatus.receivedServerErrorCode
                    val message = requestStatus.message
                    val internalError = requestStatus.internalError
                    val serial = coreSystemProvider.serial
                    val accountNumber = getAccountNumber()
                    // blockTime goes both into the error block's spam time and into the phone sub
                    // state below; the block's start time is left null.
                    val errorBlock = LoginStateErrorBlock(
                        receivedServerErrorCode,
                        message,
                        false,
                        blockTime,
                        internalError,
                        null,
                        accountNumber,
                        serial,
                    )
                    // The form shown again depends on where the request came from. A registration
                    // state rebuilds a blank Creating form in phone mode; anything else rebuilds
                    // the username/password screen in phone mode.
                    val newState = if (state is LoginDomainState.InAppRegistrationState) {
                        val defaultPasswordPattern =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern()
                        val defaultStrongPasswordEnabled =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled()
                        LoginDomainState.InAppRegistrationState(
                            InAppState.Creating(defaultPasswordPattern, defaultStrongPasswordEnabled),
                            errorBlock,
                            null,
                            null,
                            InAppRegistrationSubState.Phone(
                                null,
                                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                                blockTime,
                                null,
                            ),
                        )
                    } else {
                        val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                        // On a TV box this back/guest flag follows the config's guest mode; on
                        // other devices it is always true.
                        val isGuestModeOn = if (isDeviceTVBox) {
                            coreSystemProvider.isNoraGo
                            AppConfigProvider.config.isGuestMode
                        } else {
                            true
                        }
                        val inAppOrSingUpRegistrationOn = isInAppOrSingUpRegistrationOn()
                        val phone = CredentialUsPswSubState.Phone(
                            IsoUtils.getPhonePrefix(repository.getCountryIso()),
                            blockTime,
                        )
                        LoginDomainState.CredentialUsPsw(
                            errorBlock,
                            isResetPasswordAllowed,
                            isGuestModeOn,
                            inAppOrSingUpRegistrationOn,
                            phone,
                            coreSystemProvider.isSignUpButtonEnable,
                        )
                    }
                    applyState(newState, null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
            is RequestStatus.SUCCESS -> applyState(
                LoginDomainState.VerifySmsCode(
                    phoneNumber,
                    result.data?.payload,
                    null,
                    System.currentTimeMillis(),
                    null,
                    null,
                    state,
                ),
                null,
            )
        }
    }



    /**
     * Starts a password reset for the email. Success shows Begin with the mapped register data and
     * a 60000 resend timer; listed errors keep Begin with an error block, and other errors go to
     * handleErrorStatus.
     */
    internal suspend fun initiateResetPasswordProcess(email: String) {
        val platform = AppConfigProvider.getConfig().platform
        val requestResult = repository.initiateResetPasswordProcess(platform, email)
        when (val requestStatusLoading = requestResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val registerData = requestResult.data!!.toRegisterData()
                val forgotPasswordState = ForgotPasswordState
                    .Begin(
                        email,
                        registerData,
                        remainsSeconds = 60000L,
                        spamTimeStart = System.currentTimeMillis()
                    )
                // The info message carries a Subscriber that holds only the email, with empty
                // password and username.
                LoginDomainState.ForgotPassword(
                    loginStateErrorBlock = null,
                    infoMessage = InfoMessage(InfoMessageType.RESET_PASSWORD_BEGIN, Subscriber(email = email, password = "", username = "")),
                    passwordState = forgotPasswordState
                ).also { applyState(it, null) }
            }
            is RequestStatus.ERROR -> {
                val internalError = requestStatusLoading.internalError
                when (internalError) {
                    InternalErrorResult.PASSWORD_RESET_IS_DISABLED,
                    InternalErrorResult.EMAIL_IS_NOT_VALID,
                    // WG0024 converts to this one first (ErrorCode.EC24 carries the same code).
                    InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED ->
                        LoginStateErrorBlock(
                            errorCode = requestStatusLoading.receivedServerErrorCode,
                            errorMessage = requestStatusLoading.message,
                            hideErrorMessage = false,
                            spamBlockTime = null,
                            internalError = internalError,
                            spamBlockTimeStart = System.currentTimeMillis(),
                            accountNumber = accountNumber,
                            serialNumber = serialNumber
                        ).let {
                            // Begin is rebuilt with the typed email but without register data or a
                            // timer.
                            LoginDomainState.ForgotPassword(
                                loginStateErrorBlock = it,
                                passwordState = ForgotPasswordState.Begin(email, null, null, 0),
                                infoMessage = null
                            ).also { applyState(it, null) }
                        }

                    else -> {
                        handleErrorStatus(requestStatusLoading, requestResult, null)
                    }
                }
                // On error the verify step is not set up
                return
            }
        }
        // setupForgotPasswordVerifyState reads the Begin state just applied, so on a TV box the
        // Verify step inherits its email, register data and 60000 timer.
        if (coreSystemProvider.isDeviceTVBox) {
            setupForgotPasswordVerifyState()
        }
    }



    /**
     * Completes an SMS login. It retries doLogin with the code and session id while the server
     * answers HTTP 202, and checks the features for a geo block. It then shows the SMS screen with
     * an error, passes other errors to processError, or finishes as a normal login does.
     */
    internal suspend fun loginViaPhoneNumber(
            phone: String?,
            smsCode: String?,
            sessionId: String?,
            previousState: LoginDomainState?
    ) {
        // A missing code or session returns before the request state is applied, so no request
        // is sent.
        if (smsCode == null || sessionId == null) {
            return
        }
        applyState(loginModel.changeStateToRequest(), null)
        // HTTP 202 means the login is not ready yet, so it is retried after a delay
        var delaySeconds = 1.0
        // On each 202 the factor shrinks by 0.936 but stays at least 1.0, and the wait is
        // multiplied by it. Waits run 1.0 s, 1.872 s, about 3.28 s, then about 5.38 s; after
        // eleven 202 answers the factor stays at 1.0 and the wait stops growing.
        var delayFactor = 2.0
        var retry = true
        while (retry) {
            // The wait comes before every attempt, the first included, so the first request goes
            // out after one second.
            delay((delaySeconds * 1000L).toLong())
            val result: DataResult<LoginNetResult> = try {
                val loginResult = doLogin(phoneLogin = true, loginByPhoneData = LoginByPhoneData(smsCode, sessionId)) as DataResult<LoginNetResult>
                // The features request runs only after a successful login. Its geo-block error
                // replaces the login result but keeps the login data in it.
                val featuresResult = if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    DataResult.error(
                            data = loginResult.data,
                            serverErrorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                            internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                    )
                } else {
                    loginResult
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown, so cancelling the caller ends the loop instead of
                // becoming an error result.
                throw e
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }
            when (val status = result.requestStatus) {
                is RequestStatus.ERROR -> {
                    // The HTTP code is compared as the string "202".
                    if (status.receivedHTTPErrorCode == "202") {
                        delayFactor = (delayFactor * 0.936).coerceAtLeast(1.0)
                        delaySeconds *= delayFactor
                        retry = true
                    } else {
                        when (status.internalError) {
                            InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                            InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                            InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                            InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                            InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                            InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                            InternalErrorResult.INVALID_VERIFICATION_CODE -> {
                                // Here only the two per-phone limits get a block time of 300000;
                                // every other listed error gets none. The block time goes into
                                // VerifySmsCode's code timer, not into the error block.
                                val blockTime: Long? = if (status.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED &&
                                        status.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED) {
                                    null
                                } else {
                                    300000L
                                }
                                val errorBlock = LoginStateErrorBlock(
                                        status.receivedServerErrorCode,
                                        status.message,
                                        false,
                                        null,
                                        status.internalError,
                                        null,
                                        getAccountNumber(),
                                        coreSystemProvider.serial
                                )
                                retry = false
                                // The back target is previousState when given; otherwise it is the
                                // model's current state, which here is the request state applied
                                // at the start.
                                applyState(
                                        LoginDomainState.VerifySmsCode(
                                                phone.orEmpty(),
                                                sessionId,
                                                blockTime,
                                                System.currentTimeMillis(),
                                                errorBlock,
                                                null,
                                                previousState ?: loginModel.loginDomainState
                                        ),
                                        null
                                )
                            }
                            else -> {
                                retry = false
                                // processError gets no credentials here, so any of its branches
                                // that log in again do so with null fields.
                                processError(result, status, null, null, null, null, null, null)
                            }
                        }
                    }
                }
                is RequestStatus.SUCCESS -> {
                    AppConfigProvider.config
                    SPlog.d("LOGIN_CORE_usecase", "login success")
                    // The token is fetched through a callback and sent on defaultScope, so the
                    // login goes on without waiting for it.
                    pushProvider.getToken { token -> defaultScope.launch { sendPushToken(token) } }
                    // SUCCESS is stored in the model without being emitted. Collectors keep
                    // showing the previous state until processToa or processEnvironment applies
                    // the next one.
                    loginModel.loginDomainState = LoginDomainState.SUCCESS
                    loginModel.changeStateToRequest()
                    retry = false
                    // The terms step opens only when the response flags it and this is not a
                    // re-login.
                    if (result.data?.isToa == true && !loginModel.isReLogin) {
                        processToa()
                    } else {
                        processEnvironment()
                    }
                }
            }
        }
    }

    // Moves the login flow one step back from the current domain state
    internal suspend fun onBackToPreviousState() {
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        val loginSharedPrefDataSource = repository.loginSharedPrefDataSource
        val loginDomainState = loginModel.loginDomainState
        SPlog.d(
            "LOGIN_CORE_usecase",
            "back from $loginDomainState ${loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()}"
        )
        // States without a branch here are emitted again unchanged.
        when (loginDomainState) {
            is LoginDomainState.PROVIDER -> {
                // In guest mode, back leaves the login: masterBrain is asked to navigate to the
                // stored back target, or HOME when there is none. Otherwise the same state is
                // applied again.
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else {
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.CredentialsTypeSelection, is LoginDomainState.LoginByQR -> {
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else {
                    coreSystemProvider.isNoraGo
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.InAppRegistrationState -> {
                // From Verify, back returns to a fresh Creating form that keeps the subscriber and
                // sub state. From Creating, it leaves registration for the username/password
                // screen, in email mode when registration was in email mode and phone login is on.
                if (loginDomainState.inAppState is InAppState.Verify) {
                    val creating = InAppState.Creating(
                        loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern(),
                        loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled(),
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            creating,
                            null,
                            loginDomainState.subscriber,
                            null,
                            loginDomainState.inAppRegistrationSubState,
                        ),
                        null
                    )
                } else {
                    val email = if (loginDomainState.inAppRegistrationSubState == InAppRegistrationSubState.Email) {
                        CredentialUsPswSubState.Email
                    } else {
                        null
                    }
                    setupCredentialUswPswState(credentialUsPswSubState = email)
                }
            }
            is LoginDomainState.CredentialUsPsw -> {
                // On a TV box with QR login on, back goes to the QR selection. Without QR login it
                // goes to the sign-in main state when a sign-up link is set, to the guest back
                // target in guest mode, or re-applies the state.
                if (isDeviceTVBox) {
                    val signUpRedirectLink = getSignUpRedirectLink()
                    if (!AppConfigProvider.config.getIsLoginByQREnabled()) {
                        if (!signUpRedirectLink.isNullOrEmpty()) {
                            setupMainSignInState(signUpRedirectLink)
                        } else if (AppConfigProvider.config.isGuestMode) {
                            val backToAfterGuestSign = loginModel.backToAfterGuestSign
                            masterBrain.onAction(
                                BrainAction.NavigateAction(
                                    null,
                                    backToAfterGuestSign,
                                    backToAfterGuestSign ?: NavigationItems.HOME,
                                    null,
                                    false,
                                )
                            )
                        } else {
                            coreSystemProvider.isNoraGo
                            applyState(loginDomainState, null)
                        }
                    } else {
                        setupQrCodeState(signUpRedirectLink)
                    }
                } else if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else if (AppConfigProvider.config.isExternalLogin) {
                    setupExternalLoginState()
                } else {
                    coreSystemProvider.isNoraGo
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.CredentialLink -> {
                // With PIN-only login, back from the link screen leaves the login only in guest
                // mode; otherwise nothing is applied and the screen stays. Without PIN-only login
                // it goes to the credential choice.
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    if (AppConfigProvider.config.isGuestMode) {
                        val backToAfterGuestSign = loginModel.backToAfterGuestSign
                        masterBrain.onAction(
                            BrainAction.NavigateAction(
                                null,
                                backToAfterGuestSign,
                                backToAfterGuestSign ?: NavigationItems.HOME,
                                null,
                                false,
                            )
                        )
                    }
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.SecurityCode -> {
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    setupCredentialLinkCodeState()
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.ForgotPassword -> {
                // Back steps go from ChangePassword to Verify (register data and timer kept), from
                // Verify to Begin (email only), and from Begin to the username/password screen.
                val state = when (val passwordState = loginDomainState.passwordState) {
                    is ForgotPasswordState.Verify -> LoginDomainState.ForgotPassword(
                        null,
                        ForgotPasswordState.Begin(passwordState.email, null, null, 0L),
                        null
                    )
                    is ForgotPasswordState.ChangePassword -> LoginDomainState.ForgotPassword(
                        null,
                        ForgotPasswordState.Verify(
                            passwordState.email,
                            passwordState.registerData,
                            passwordState.remainsSeconds,
                            passwordState.spamTimeStart,
                        ),
                        null
                    )
                    else -> {
                        // With phone login on, Email is chosen so the screen returns in email
                        // mode; without it there is no sub state.
                        val email = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Email
                        } else {
                            null
                        }
                        val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                        val isBackAvailable = if (isDeviceTVBox) {
                            coreSystemProvider.isNoraGo
                            AppConfigProvider.config.isGuestMode
                        } else {
                            true
                        }
                        LoginDomainState.CredentialUsPsw(
                            null,
                            isResetPasswordAllowed,
                            isBackAvailable,
                            isInAppOrSingUpRegistrationOn(),
                            email,
                            coreSystemProvider.isSignUpButtonEnable,
                        )
                    }
                }
                applyState(state, null)
            }
            is LoginDomainState.CreateProfile -> {
                // On a TV box, back from a kids profile goes to avatar selection; any other
                // profile reloads the profiles.
                if (isDeviceTVBox) {
                    if (loginDomainState.profile.kidsProfile) {
                        applyState(LoginDomainState.SelectAvatarState(loginDomainState.profile), null)
                    } else {
                        processEnvironment()
                    }
                } else {
                    val kidsTypesCount =
                        profilesManagementData?.profilesMetadata?.kidsProfileTypes?.size ?: 0
                    // Kids-type selection is offered only with at least two kids types. With one
                    // type, or no stored data, back reloads the profiles instead.
                    if (loginDomainState.profile.kidsProfile && kidsTypesCount > 1) {
                        val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes
                        if (kidsProfileTypes != null) {
                            setupSelectKidsProfileTypeState(kidsProfileTypes, loginDomainState.profile)
                        } else {
                            processEnvironment()
                        }
                    } else {
                        processEnvironment()
                    }
                }
            }
            is LoginDomainState.VerifySmsCode -> {
                // Unwraps up to two nested SMS verification steps to find the state to return to
                val previousState = loginDomainState.state
                val targetState = if (previousState is LoginDomainState.VerifySmsCode) {
                    previousState.state
                } else {
                    previousState
                }
                // Returning to registration rebuilds a blank Creating form, with a phone sub state
                // only when phone login is on. Any other origin opens the username/password
                // screen, in phone mode when enabled.
                if (targetState is LoginDomainState.InAppRegistrationState) {
                    val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                        InAppRegistrationSubState.Phone(
                            null,
                            IsoUtils.getPhonePrefix(repository.getCountryIso()),
                            null,
                            null
                        )
                    } else {
                        null
                    }
                    val creating = InAppState.Creating(
                        loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern(),
                        loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled(),
                    )
                    applyState(LoginDomainState.InAppRegistrationState(creating, null, null, null, phone), null)
                } else {
                    val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                        CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.getCountryIso()), null)
                    } else {
                        null
                    }
                    val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                    val isBackAvailable = if (isDeviceTVBox) {
                        coreSystemProvider.isNoraGo
                        AppConfigProvider.config.isGuestMode
                    } else {
                        true
                    }
                    applyState(
                        LoginDomainState.CredentialUsPsw(
                            null,
                            isResetPasswordAllowed,
                            isBackAvailable,
                            isInAppOrSingUpRegistrationOn(),
                            phone,
                            coreSystemProvider.isSignUpButtonEnable,
                        ),
                        null
                    )
                }
            }
            is LoginDomainState.ChangeLanguage -> {
                // Only a stored previous state is applied; with none, back does nothing.
                loginDomainState.previousState?.let { applyState(it, null) }
            }
            is LoginDomainState.SelectKidsProfileType -> {
                // Back from kids-type selection shows the profile chooser from the stored
                // management data, or reloads the profiles when none is stored.
                val data = profilesManagementData
                if (data != null) {
                    applyState(LoginDomainState.ChooseProfile(formUiProfilesData(data)), null)
                } else {
                    processEnvironment()
                }
            }
            is LoginDomainState.SelectAvatarState -> {
                val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes
                // Back from avatar selection returns to kids-type selection only with more than
                // one type; otherwise it reloads the profiles.
                if (kidsProfileTypes != null && kidsProfileTypes.size > 1) {
                    setupSelectKidsProfileTypeState(kidsProfileTypes, loginDomainState.profile)
                } else {
                    processEnvironment()
                }
            }
            else -> applyState(loginDomainState, null)
        }
    }




    /**
     * Cancels any pending QR wait and requests a new code. On success it stores the identifier and
     * emits QrCodeRetrieved with the data. On error it emits QrCodeRetrieved(null) and shows the
     * credential selection, either with an error block or with QR login turned off.
     */
    internal suspend fun refreshQrCode() {
        cancelQRScanningAwaiting()
        val platform = AppConfigProvider.config.platform
        val deviceModel = coreSystemProvider.deviceModel
        // A missing stored firmware is sent as an empty string.
        val deviceFirmware = repository.getLoginStoredData().deviceFirmware ?: ""
        val serial = AppConfigProvider.config.serial
        val macAddress = AppConfigProvider.config.macAddress

        val source = repository.netDataSource.api

        val requestResult = source.generateQrCode(platform, deviceModel, deviceFirmware, serial, macAddress, 0, 0)

        when (val status = requestResult.requestStatus) {
            is RequestStatus.ERROR -> {
                refreshEvent(LoginEvent.QrCodeRetrieved(null))
                with(status) {
                    // the QR code request's own errors keep QR login enabled and are shown in the error block
                    when (internalError) {
                        // Any other error permanently disables QR login and shows selection
                        // without an error block.
                        InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS, InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                        InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED, InternalErrorResult.INVALID_MAC_ADDRESS -> {
                            //do nothing
                        }
                        else -> {
                            // Saving false here makes later checks of getIsLoginByQREnabled, in
                            // back navigation and credential selection, skip the QR screen.
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                            //open when no qr code reasons here
                            coreSystemProvider.isNoraGo

                            val isGuestMode = AppConfigProvider.config.isGuestMode

                            val state = LoginDomainState.CredentialsTypeSelection(
                                    showBackButton = isGuestMode,
                                    isInAppEnable = isInAppOrSingUpRegistrationOn(),
                                    infoMessage = null
                                )

                            applyState(state, null)
                            return
                        }
                    }
                }
                // Only the four listed QR errors reach this point, because the other branch
                // returns. Their block has no spam time or start time.
                val info = LoginStateErrorBlock(status.receivedServerErrorCode, status.message, false, null, internalError = status.internalError, accountNumber = getAccountNumber(), serialNumber = getSerialNumber())

                coreSystemProvider.isNoraGo

                val isGuestMode = AppConfigProvider.config.isGuestMode

                val state = LoginDomainState.CredentialsTypeSelection(
                    showBackButton = isGuestMode,
                    isInAppEnable = isInAppOrSingUpRegistrationOn(),
                    loginStateErrorBlock = info,
                    infoMessage = null
                )

                applyState(state, null)
            }
            is RequestStatus.SUCCESS -> {
                val qrCodeData = requestResult.data
                // The identifier is stored before the event, so the QR wait and its cancel can
                // find it. No state is applied on success; the screen gets the new code only
                // through eventFlow.
                loginModel.lastQrIdentifier = qrCodeData?.qrIdentifier
                refreshEvent(LoginEvent.QrCodeRetrieved(requestResult.data))
            }
        }
    }

    /**
     * Asks for a new SMS code and applies VerifySmsCode again with the same id and calling state.
     * A null phone number returns right after the request state is applied, leaving that state on
     * screen.
     */
    internal suspend fun requestNewCodeForLoginViaPhoneNumber(id: String?, phoneNumber: String?, state: LoginDomainState) {
        applyState(loginModel.changeStateToRequest(), null)

        if (phoneNumber == null) return

        val platform = AppConfigProvider.config.platform
        val source = repository.netDataSource.api

        val requestResult = source.requestNewCodeForPhoneNumberLogin(platform, phoneNumber)
        when (val status = requestResult.requestStatus) {
            is RequestStatus.ERROR -> when (status.internalError) {
                InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS,
                InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                    val message = status.message
                    val resultCode = status.receivedServerErrorCode

                    // Here remainsSeconds is turned into milliseconds, so 45 becomes 45000. The
                    // two per-phone limits use 300000, and a missing value gives null.
                    val remainSec = if (status.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                        && status.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                    )
                        requestResult.data?.remainsSeconds?.let { (it * 1000).toLong() }
                    else 300000L

                    val serialNumber = coreSystemProvider.serial

                    val smsCodeState = LoginDomainState.VerifySmsCode(
                        id = id,
                        phoneNumber = phoneNumber,
                        codeTimeRetrieve = remainSec,
                        spamTimeStart = System.currentTimeMillis(),
                        loginStateErrorBlock =
                        LoginStateErrorBlock(
                            resultCode,
                            message,
                            false,
                            null,
                            internalError = status.internalError,
                            accountNumber = getAccountNumber(),
                            serialNumber = serialNumber
                        ),
                        infoMessage = null,
                        state = state
                    )
                    applyState(smsCodeState, null)
                }
                else -> handleErrorStatus(status, requestResult, null)
            }
            is RequestStatus.SUCCESS -> {
                // On success the code timer is cleared and the spam timer restarts at the current
                // time.
                val smsCodeState = LoginDomainState.VerifySmsCode(
                    id = id,
                    phoneNumber = phoneNumber,
                    codeTimeRetrieve = null,
                    spamTimeStart = System.currentTimeMillis(),
                    loginStateErrorBlock = null,
                    infoMessage = null,
                    state = state
                )
                applyState(smsCodeState, null)
            }
        }
    }

    /**
     * Sends the new password with the verified code. On success a non-TV device stays on
     * ChangePassword and shows PASSWORD_UPDATED, while a TV box returns to the username/password
     * screen and posts PASSWORD_CHANGED.
     */
    internal suspend fun resetPassword(
        registerData: RegisterData?,
        password: String,
        code: String,
        contact: String?,
        codeTimeout: Long?,
        codeRequestTime: Long,
    ) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.resetPassword(platform, registerData?.id ?: "", password, code)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                if (!coreSystemProvider.isDeviceTVBox) {
                    // Stay on the change password screen and show the confirmation message
                    val changePassword = ForgotPasswordState.ChangePassword(
                        contact ?: "",
                        registerData,
                        code,
                        codeTimeout,
                        codeRequestTime,
                    )
                    applyState(
                        LoginDomainState.ForgotPassword(
                            null,
                            changePassword,
                            InfoMessage(InfoMessageType.PASSWORD_UPDATED, null),
                        ),
                        null,
                    )
                } else {
                    setupCredentialUswPswState()
                    NotificationEngine.addNotification(
                        Notification(NotificationType.PASSWORD_CHANGED, "", "", System.currentTimeMillis()),
                        false,
                    )
                }
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                InternalErrorResult.PASSWORD_IS_NOT_VALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
                    // On errors ChangePassword keeps the same code and timers, so another password
                    // can be sent without a new code.
                    val changePassword = ForgotPasswordState.ChangePassword(
                        contact ?: "",
                        registerData,
                        code,
                        codeTimeout,
                        codeRequestTime,
                    )
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(LoginDomainState.ForgotPassword(errorBlock, changePassword, null), null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    /**
     * Asks for a new registration code for the contact. The state is read after the request state
     * is applied; formInAppVerifyState and getSubscriberValue look through a REQUEST to its
     * registration state, so the register data, timer and subscriber are still found.
     */
    internal suspend fun retrieveCreateAccountVerifyCode(contact: String) {
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.retrieveVerifyCode(platform, contact)
        val currentState = loginModel.loginDomainState
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // Success keeps the earlier code timer; it does not restart it.
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        formInAppVerifyState(currentState),
                        null,
                        getSubscriberValue(currentState),
                        null,
                        null,
                    ),
                    null,
                )
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED,
                InternalErrorResult.TOO_MANY_REQUEST -> {
                    val verify = formInAppVerifyState(currentState)
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            verify,
                            errorBlock,
                            getSubscriberValue(currentState),
                            null,
                            null,
                        ),
                        null,
                    )
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    /**
     * Requests a new reset code. Success restarts Verify with a 60000 timer from now, and the
     * listed errors keep Verify with the server's delay and an error block.
     */
    internal suspend fun retrievePasswordVerifyCode(registerData: RegisterData?, contact: String) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.retrievePasswordVerifyCode(platform, registerData?.id ?: "", contact)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val verify = ForgotPasswordState.Verify(contact, registerData, 60000L, System.currentTimeMillis())
                applyState(LoginDomainState.ForgotPassword(null, verify, null), null)
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED,
                InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                    // The server reports the delay in seconds
                    val delay = (result.data as Long?)?.let { TimeUnit.SECONDS.toMillis(it) }
                    // A response of 30 gives a 30000 ms timer; null data leaves the timer null.
                    val verify = ForgotPasswordState.Verify(contact, registerData, delay, System.currentTimeMillis())
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(LoginDomainState.ForgotPassword(errorBlock, verify, null), null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    /**
     * Sends the registration code with the login and password. Success, or an address that is
     * already confirmed, goes to verifySuccess with the platform and login as its two arguments.
     */
    internal suspend fun sendCreateAccountVerifyCode(login: String, password: String) {
        applyState(loginModel.changeStateToRequest())
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.sendVerifyCode(platform, login, password)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> verifySuccess(platform, login)
            is RequestStatus.ERROR -> {
                // Branches on the internal error
                when (requestStatus.internalError) {
                    // An address confirmed already takes the same path as SUCCESS.
                    InternalErrorResult.EMAIL_ADDRESS_ALREADY_CONFIRMED -> verifySuccess(platform, login)
                    InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID, InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                    InternalErrorResult.REGISTRATION_REQUEST_HAS_EXPIRED -> {
                        val currentState = loginModel.loginDomainState
                        val verify = formInAppVerifyState(currentState)
                        // The response's remainsSeconds goes into the error block's spam time,
                        // while Verify keeps its earlier timer.
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            result.data?.remainsSeconds,
                            requestStatus.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber(),
                        )
                        applyState(
                            LoginDomainState.InAppRegistrationState(
                                verify,
                                block,
                                getSubscriberValue(currentState),
                                null,
                                null
                            )
                        )
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
        }
    }

    /**
     * Shows the Verify step built from the current state. It keeps the register data, code timer
     * and subscriber but has no error or message.
     */
    internal suspend fun setupCreateAccountVerifyState() {
        val currentState = loginModel.loginDomainState
        applyState(
            LoginDomainState.InAppRegistrationState(
                formInAppVerifyState(currentState),
                null,
                getSubscriberValue(currentState),
                null,
                null
            )
        )
    }

    /**
     * Starts the reset with no email, no register data, no timer and a zero start time.
     */
    internal suspend fun setupForgotPasswordBeginState() {
        applyState(
            LoginDomainState.ForgotPassword(
                null,
                ForgotPasswordState.Begin(null, null, null, 0L),
                null
            )
        )
    }

    /**
     * Shows a client-side validation message on the current screen. Only the provider,
     * username/password and link screens take it; in other states nothing is applied.
     */
    internal suspend fun setupValidationErrorState(message: String?) {
        val currentState = loginModel.loginDomainState
        val serial = coreSystemProvider.serial
        val accountNumber = getAccountNumber()
        val block = LoginStateErrorBlock(null, message, false, null, null, null, accountNumber, serial)
        when (currentState) {
            is LoginDomainState.PROVIDER -> {
                // On the provider screen the stored redirect, provider id and login data are
                // cleared first, so the next attempt starts without a stored provider.
                repository.resetRedirect()
                repository.clearStoredPid()
                repository.clearLoginStoredData()
                setupProviderState(block)
            }
            is LoginDomainState.CredentialUsPsw -> {
                // The sub state is passed on, so the screen stays in phone or email mode. A Phone
                // sub state is still rebuilt fresh.
                setupCredentialUswPswState(block, currentState.credentialUsPswSubState)
            }
            is LoginDomainState.CredentialLink -> {
                // A copy carrying the error block is posted, so collectors that skip an equal
                // state still see the change.
                applyState(currentState.copy(loginStateErrorBlock = block), null)
            }
            else -> {}
        }
    }

    /**
     * Returns at once, keeping the launched Job in awaitQrJob. doLogin reads
     * loginModel.lastQrIdentifier with !!, so a QR code must have been generated and its
     * identifier stored first.
     */
    internal fun startQRScanningAwaiting() {
        loginModel.isThemeSelected = true
        awaitQrJob = defaultScope.launch {
            // The long poll answers once a signed-in phone scans the code; an answer that it was
            // not scanned yet asks again.
            // As in loginDefault, a failed request becomes an error result.
            val awaitScan: suspend () -> DataResult<*> = {
                try {
                    doLogin(qrLogin = true)
                } catch (ex: kotlinx.coroutines.CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    DataResult.Companion.error(ex.message, null, ex)
                }
            }
            var result = awaitScan()
            // Requests follow each other with no wait in between. Any other error, including a
            // failed request, ends the loop.
            while ((result.requestStatus as? RequestStatus.ERROR)?.internalError == InternalErrorResult.QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST) {
                result = awaitScan()
            }
            when (val status = result.requestStatus) {
                is RequestStatus.ERROR ->
                    processError(result as DataResult<LoginNetResult>, status, null, null, null, null, null, null)
                RequestStatus.SUCCESS -> {
                    pushProvider.getToken { token -> defaultScope.launch { sendPushToken(token) } }
                    // Unlike loginDefault, SUCCESS is stored without an emit, the features result
                    // is not checked for a geo block, and the terms step is never opened.
                    loginModel.loginDomainState = LoginDomainState.SUCCESS
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.setLastSessionRefreshingTime(System.currentTimeMillis())
                    setupIsFeaturesData()
                    processEnvironment()
                }
            }
        }
    }

    /**
     * Returns the raw update result and applies no state. With the kids module on, the newer
     * endpoint is called, which also takes the platform.
     */
    internal suspend fun updateProfileType(profile: Profile, newProfile: Profile) = run {
        val platform = AppConfigProvider.config.platform
        val isKidsModuleEnabled = AppConfigProvider.config.getIsKidsModuleEnabled()
        val api = repository.netDataSource.api
        if (isKidsModuleEnabled) {
            api.updateProfileNewApi(platform, profile, newProfile)
        } else {
            api.updateProfile(profile, newProfile)
        }
    }

    /**
     * Activates the profile on the io dispatcher. On success it can post PROFILE_CHANGED and then
     * ends the login through finishLogin; an error goes to handleErrorStatus. changeStateToRequest
     * is called but its state is not applied, so collectors keep the current screen during the
     * call.
     */
    public suspend fun activateProfile(
        profile: Profile,
        login: String?,
        showNotification: Boolean = false,
    ) {
        loginModel.changeStateToRequest()
        val platform = AppConfigProvider.config.let { config -> config.platform }
        val result = withContext(dispatcherProvider.io) {
            repository.activateProfile(profile, platform, login)
        }
        // An active profile ends the login; the main frame takes over from there.
        if (result.requestStatus is RequestStatus.ERROR) {
            handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            return
        }
        if (showNotification) {
            NotificationEngine.addNotification(
                Notification(
                    NotificationType.PROFILE_CHANGED,
                    "",
                    "",
                    System.currentTimeMillis()
                ),
                false
            )
        }
        finishLogin()
    }

    /**
     * Helpers that read only their argument or the global config, so they work without an
     * instance.
     */
    public companion object {
        /**
         * Returns the system provider's sign-up web URL, or an empty string when it is null,
         * whatever the guest mode. Callers test the result with isNullOrEmpty.
         */
        public fun getSignUpRedirectLink(): String = AppConfigProvider.config.let { config ->
            if (AppConfigProvider.config.isGuestMode) {
                (AppConfigProvider.config.systemProvider.signUpRedirectToWebUrl ?: "")
            } else {
                (AppConfigProvider.config.systemProvider.signUpRedirectToWebUrl ?: "")
            }
        }

        /**
         * Finds the subscriber in a registration state, or in the registration state that a
         * REQUEST wraps; any other state gives null.
         */
        public fun getSubscriberValue(loginState: LoginDomainState): Subscriber? {
            return if (loginState is LoginDomainState.InAppRegistrationState) loginState.subscriber else if (loginState is LoginDomainState.REQUEST && loginState.previousState is LoginDomainState.InAppRegistrationState) (loginState.previousState as LoginDomainState.InAppRegistrationState).subscriber else null
        }

        /**
         * Builds a Verify that carries the register data and code timer of the current Verify,
         * looking one level through REQUEST. Any other state, such as SUCCESS or Creating, gives
         * Verify with both values null.
         */
        public fun formInAppVerifyState(loginState: LoginDomainState): InAppState.Verify {
            var registerData: RegisterData? = null
            var timer: Long? = null

            if (loginState is LoginDomainState.InAppRegistrationState) {
                val state: InAppState? = loginState.inAppState
                if (state is InAppState.Verify) {
                    registerData = state.registerData
                    timer = state.codeTimeRetrieve
                }
            } else if (loginState is LoginDomainState.REQUEST) {
                val prevState = loginState.previousState
                if (prevState is LoginDomainState.InAppRegistrationState) {
                    val state: InAppState? = prevState.inAppState
                    if (state is InAppState.Verify) {
                        registerData = state.registerData
                        timer = state.codeTimeRetrieve
                    }
                }
            }

            return InAppState.Verify(timer, registerData)
        }

        /**
         * True only for an ERROR whose internal error is the geo-block IP refusal; null and
         * SUCCESS give false.
         */
        public fun checkIsWG0062(status: RequestStatus?): Boolean {
            return status is RequestStatus.ERROR && status.internalError == InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
        }
    }


    /**
     * Every state change in this class passes through here. Leaving the QR screen first cancels
     * the pending QR wait; then the state is stored in loginModel and emitted. Because the flow
     * has no buffer, the call suspends until all current collectors take the state.
     */
    suspend fun applyState(state: LoginDomainState, credential: NavigationItems? = null) {
        val isFromQR = loginModel.loginDomainState is LoginDomainState.LoginByQR
        val isNeedNavigation = false
        // Only a move away from LoginByQR cancels, so applying LoginByQR again keeps the wait
        // running. The identifier is cleared even when the cancel request failed and kept it.
        if (isFromQR && state !is LoginDomainState.LoginByQR) {
            cancelQRScanningAwaiting()
            loginModel.lastQrIdentifier = null
        }
        // The model is updated before the emit, so a collector that reads loginModel sees the new
        // state.
        loginModel.loginDomainState = state

        if (isNeedNavigation) {
            masterBrain.onAction(BrainAction.NavigateAction(null, credential, NavigationItems.LOGIN, null, false))
            return
        }

        // The login screens collect loginDomainState, so every applied state reaches them there.
        _loginStateFlow.emit(state)
    }

    /**
     * On a TV box QR login comes first, then the sign-in main screen when a sign-up link is set.
     * Every other case, and every non-TV device, ends on the username/password screen.
     */
    suspend fun chooseStateSelectCredsOrUsrPsw() {
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        if (isDeviceTVBox) {
            val signUpRedirectLink = getSignUpRedirectLink()
            if (AppConfigProvider.getConfig().getIsLoginByQREnabled()) {
                setupQrCodeState(signUpRedirectLink)
                return
            }
            if (!signUpRedirectLink.isNullOrEmpty()) {
                setupMainSignInState(signUpRedirectLink)
                return
            }
        }
        setupCredentialUswPswState()
    }

    /**
     * Builds the opening credential state without applying it. On a TV box with QR login on, it
     * generates a QR code, and that step does apply a REQUEST state.
     */
    suspend fun createSelectCredentialsLoginState(): LoginDomainState {
        val coreSystemProvider = coreSystemProvider
        val isTVBox = coreSystemProvider.isDeviceTVBox
        val loginRepository = repository
        if (!isTVBox) {
            val config = AppConfigProvider.getConfig()
            val phone = if (config.getIsLoginByPhoneEnabled()) CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(loginRepository.getCountryIso()), null) else null
            val isResetPasswordAllowed = loginRepository.getIsResetPasswordAllowed()
            // isTVBox is false in this branch, so the flag is always true.
            val isGuestModeEnabled = if (isTVBox) !coreSystemProvider.isNoraGo && config.isGuestMode else true

            return LoginDomainState.CredentialUsPsw(
                null,
                isResetPasswordAllowed,
                isGuestModeEnabled,
                isInAppOrSingUpRegistrationOn(),
                phone,
                coreSystemProvider.isSignUpButtonEnable
            )
        } else {
            val signUpRedirectLink = getSignUpRedirectLink()
            val isLoginByQR = AppConfigProvider.getConfig().getIsLoginByQREnabled()
            if (isLoginByQR) {
                return createCredentialsTypeSelectionWithQr(infoMessage = null, signUpRedirectLink = signUpRedirectLink)
            }
            if (!signUpRedirectLink.isNullOrEmpty()) {
                return LoginDomainState.SignInMain(redirectUrl = signUpRedirectLink)
            } else {
                val isResetPasswordAllowed = loginRepository.getIsResetPasswordAllowed()
                val isGuestModeEnabled = if (isTVBox) !coreSystemProvider.isNoraGo && AppConfigProvider.getConfig().isGuestMode else true
                return LoginDomainState.CredentialUsPsw(null, isResetPasswordAllowed, isGuestModeEnabled, isInAppOrSingUpRegistrationOn(), isSignUpButtonEnable = coreSystemProvider.isSignUpButtonEnable)
            }
        }
    }

    /**
     * Cancels any QR wait, applies a REQUEST wrapping the previous screen and generates a QR code.
     * It returns a CredentialsTypeSelection without applying it: with the code on success, with an
     * error block for the QR endpoint's own errors, or with QR login turned off for any other
     * error.
     */
    suspend fun createCredentialsTypeSelectionWithQr(infoMessage: InfoMessage<InfoMessageType>?, signUpRedirectLink: String?): LoginDomainState {
        val coreSystemProvider = coreSystemProvider
        val loginRepository = repository
        cancelQRScanningAwaiting()
        val prevState = getPreviousLoginDomainState()
        applyState(LoginDomainState.REQUEST(prevState), null)
        val loginStoredData = loginRepository.getLoginStoredData()
        val qRCodeDataDTOResult = loginRepository.netDataSource.api.generateQrCode(
            AppConfigProvider.getConfig().platform,
            Build.MODEL,
            loginStoredData.deviceFirmware ?: "",
            AppConfigProvider.getConfig().serial,
            AppConfigProvider.getConfig().macAddress,
            0,
            0
        )
        return when (val status = qRCodeDataDTOResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // Stored so that the QR wait and its cancel can find the code.
                loginModel.lastQrIdentifier = qRCodeDataDTOResult.data?.qrIdentifier
                LoginDomainState.CredentialsTypeSelection(
                    qRCodeDataDTOResult.data,
                    null,
                    !coreSystemProvider.isNoraGo && AppConfigProvider.getConfig().isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    infoMessage,
                    signUpRedirectLink
                )
            }
            is RequestStatus.ERROR -> {
                // Collectors of eventFlow learn that no code exists, even though the state itself
                // is only returned.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))

                // These error kinds keep QR login enabled and show the error block
                when (status.internalError) {
                    InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS, InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                    InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED, InternalErrorResult.INVALID_MAC_ADDRESS -> {
                        LoginDomainState.CredentialsTypeSelection(
                            null,
                            LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                status.message,
                                false,
                                null,
                                status.internalError,
                                null,
                                getAccountNumber(),
                                getSerialNumber()
                            ),
                            !coreSystemProvider.isNoraGo && AppConfigProvider.getConfig().isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            infoMessage,
                            signUpRedirectLink
                        )
                    }
                    else -> {
                        // QR login is switched off in stored preferences, so later credential
                        // choices skip the QR screen; the info message is dropped in this case.
                        loginRepository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)
                        LoginDomainState.CredentialsTypeSelection(
                            null,
                            null,
                            !coreSystemProvider.isNoraGo && AppConfigProvider.getConfig().isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                            signUpRedirectLink
                        )
                    }
                }
            }
        }
    }

    suspend fun cancelQRScanningAwaiting() {
        // Without a stored identifier nothing is cancelled, so this is cheap to call before any QR
        // step.
        if (loginModel.lastQrIdentifier.isNullOrEmpty()) {
            return
        }
        try {
            awaitQrJob?.cancel()
            // The polling job is cancelled before the server is told to stop waiting. The
            // identifier is cleared only when that request returns without throwing.
            repository.netDataSource.api.cancelQRrScanningAwaiting(
                AppConfigProvider.getConfig().platform,
                loginModel.lastQrIdentifier!!
            )
            loginModel.lastQrIdentifier = null
        } catch (ex: Exception) {
            if (ex is kotlinx.coroutines.CancellationException) throw ex
            // Cancelling is best effort; a failure keeps the identifier
        }
    }



    /**
     * Sends one login request of one of three kinds (QR wait, phone code or credential login)
     * after resolving the MAC and serial. On success it saves the returned data through
     * submitLoginData. It returns the raw DataResult and leaves every state decision to its
     * callers.
     */
    suspend fun doLogin(pid: String = "", login: String = "", password: String = "", firmware: String? = null, hardware: String? = null, language: String? = null, rememberMe: Boolean = false, qrLogin: Boolean = false, phoneLogin: Boolean = false, loginByPhoneData: LoginByPhoneData? = null, domain: String? = null
    ): DataResult<*> {
        var loginResult: DataResult<*>
        // Read once here; on success submitLoginData fills this same object and saves it.
        val savedLoginData: LoginSendToRepositoryDTO = repository.getLoginStoredData()

        var storedLoginSystemData = repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData()
        var macAddress = storedLoginSystemData.macAddress
        var serialNumber = storedLoginSystemData.serialNumber
        // On the device model that MagicDevicesUtilsProvider checks for, empty stored login data
        // clears the stored data and forces a fresh MAC and serial.
        if (savedLoginData.isEmpty() && MagicDevicesUtilsProvider.getUtils().isTordanorDM21M_003A()) {
            repository.clearLoginStoredData()
            serialNumber = ""
            macAddress = ""
        }

        // If either value is missing, both come from the system provider, and the pair is saved so
        // later logins reuse it.
        if (macAddress.isEmpty() || serialNumber.isEmpty()) {
            val sysData = coreSystemProvider.loginSystemData
            storedLoginSystemData = sysData
            macAddress = sysData.macAddress
            serialNumber = sysData.serialNumber
            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginSystemData(sysData)
        }

        var deviceModel = ""
        var totpCode: String? = null

        // Only non-TV devices compute a one-time code; TV boxes send a null code.
        if (coreSystemProvider.isDeviceTVBox) {
            deviceModel = loginModel.deviceTypeStb
        } else {
            deviceModel = loginModel.deviceTypeMobile
            // time-based one-time code derived from serial number and MAC address
            val serialUpper = serialNumber.uppercase(Locale.ROOT)
            val macUpper = macAddress.uppercase(Locale.ROOT)

            val sha1KeySize = 20
            val epochSeconds = System.currentTimeMillis() / 1000
            val timeWindow = 30L

            // The key is the hex SHA-1 of the uppercased serial followed by the MAC. Before
            // hashing, the text is appended to itself until it has at least 20 characters, so a
            // 12-character join becomes 24.
            val key = String(Hex.encodeHex(DigestUtils.sha1(StringBuilder(serialUpper).append(macUpper).apply {
                while (length < sha1KeySize) append(this)
            }.toString())))

            // The counter is (seconds + 3) / 30 written as 16 hex digits. For 1000 seconds, 1003 /
            // 30 = 33, written as 0000000000000021.
            val chTime = String.format("%1\$016x", (epochSeconds + 3) / timeWindow)
            var hash = String(Hex.encodeHex(HmacUtils.hmacSha1(key, chTime)))
            // The last hex digit of the first HMAC, plus one, gives how many more rounds follow;
            // each round HMACs the previous hex text with the same key. A last digit of 'a' gives
            // 11 rounds.
            val offset = hash[hash.length - 1].toString().toInt(radix = 16) + 1


            for (i in 0 until offset) {
                val hmac = String(Hex.encodeHex(HmacUtils.hmacSha1(key, hash)))
                hash = hmac
            }

            // Eight hex digits are taken starting at twice the final last digit; for 'c' that is
            // characters 24 to 31. They are read as a number and reduced mod 1000000 to six
            // zero-padded digits.
            val elements = hash.substring(hash.length - 1).toInt(radix = 16) * 2
            val rawGenerated = hash.substring(elements, elements + 8).toLong(radix = 16)
            val result = rawGenerated % 1000000
            val strResult = String.format("%1\$06d", result)
            // calculate control number
            var sumOfElements = 0
            var dieInt = result
            // Walks the six digits from the last, doubling those at even positions counted from
            // the end and subtracting 9 from results above 9. For 123456: 6→12→3, 5, 4→8, 3, 2→4,
            // 1; the sum is 24 and the check digit is (100 - 24) % 10 = 6.
            for (i in 0..5) {
                var inte = (dieInt % 10).toInt()
                if (i % 2 == 0)
                    inte *= 2

                if (inte > 9)
                    inte -= 9

                sumOfElements += inte
                dieInt /= 10
            }

            val controlUnit = (100 - sumOfElements) % 10
            // The code sent is seven digits: the six-digit value followed by its check digit, for
            // example 1234566.
            totpCode = strResult + controlUnit
        }
        // The saved login data, provider id and device model go into QA user data here, and again
        // after a successful request.
        QAUtils.addUserData(savedLoginData.toString() + "pid " + pid + "\n" + "deviceModel $deviceModel")

        // qrLogin wins over phoneLogin. phoneLogin needs loginByPhoneData; without it the call
        // falls through to the credential login.
        if (qrLogin) {
            val platformOs = AppConfigProvider.getConfig().platform
            // A null lastQrIdentifier throws here, so a QR code must have been generated first.
            loginResult = repository.netDataSource.api.startQRScanningAwaiting(platformOs, loginModel.lastQrIdentifier!!)
        } else if (phoneLogin && loginByPhoneData != null) {
            val platformId = AppConfigProvider.getConfig().platform
            loginResult = repository.netDataSource.api
                .loginViaPhoneNumber(
                    platformId,
                    loginByPhoneData.id,
                    loginByPhoneData.smsCode,
                    AppConfigProvider.getConfig().serial,
                    AppConfigProvider.getConfig().macAddress
                )
        } else {
            coreSystemProvider.deviceModel
            // The credential login sends Build.MODEL as the manufacturer, together with the device
            // type taken from loginModel.
            val androidManufacturer = Build.MODEL
            loginResult = repository.netDataSource.api.login(
                macAddress, serialNumber, pid, login, password, firmware, androidManufacturer, hardware,
                totpCode, deviceModel, language, rememberMe, domain
            )
        }

        // A stored system-data tag equal to this fixed text only logs a warning; the login goes
        // on.
        if (storedLoginSystemData.versionSerialNumberType == "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate") {
            SPlog.w(loginModel.logKeySerialWarning, "User has old serial number algorithm")
        }

        // Only success saves data; an error result is returned unchanged.
        if (loginResult.requestStatus == RequestStatus.SUCCESS) {
            val netResult = loginResult.data as LoginNetResult?
            submitLoginData(netResult, savedLoginData, rememberMe)

            QAUtils.addUserData(savedLoginData.toString() + "pid " + pid + "\n" + "deviceModel $deviceModel")
        }

        return loginResult
    }

    /**
     * After sign-in: with more than one profile on the account the chooser opens; the only profile
     * is made current as a chosen one is; without profiles the login is done at once.
     */
    suspend fun processEnvironment(environment: String? = null) {
        // The account's portal link (its shopping cart URL), which settings' account entries open.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveAccountSCLink(accountSCLink())
        val config = AppConfigProvider.config
        // With the kids module the list comes with its metadata (what may be created, the kids
        // types), as settings loads it.
        val managementResult = if (config.getIsKidsModuleEnabled()) repository.netDataSource.api.getProfilesManagementSettings(config.platform) else null
        // A failed or null management result falls back to the plain profile list with no
        // metadata. A failed list gives no profiles, which ends the login at once.
        val data = managementResult?.data?.takeIf { managementResult.requestStatus == RequestStatus.SUCCESS }
            ?: ProfileManagementData(repository.netDataSource.api.getProfiles().data.orEmpty())
        val accountProfiles = data.profiles
        profiles = accountProfiles
        if (accountProfiles.size > 1) {
            profilesManagementData = data
            applyState(LoginDomainState.ChooseProfile(formUiProfilesData(data)), null)
        } else {
            // The stored login method is handed to activateProfile and cleared in the same step,
            // so it is used once; no notification is posted on this path.
            accountProfiles.singleOrNull()?.let { activateProfile(it, loginModel.loginMethod.also { loginModel.loginMethod = null }) } ?: finishLogin()
        }
    }

    /**
     * Emits SUCCESS before telling masterBrain the login is done.
     */
    internal suspend fun finishLogin() {
        applyState(LoginDomainState.SUCCESS, null)
        masterBrain.onAction(BrainAction.LoginDoneAction)
    }

    // The token comes from Firebase Cloud Messaging; one the push service could not give is not sent.
    internal suspend fun sendPushToken(token: String?) {
        token ?: return
        pushRepository.sendPushToken(PushToken(token, "FCM"))
    }

    override fun release() {

    }

    /**
     * Adding a regular profile follows the remaining count in the metadata, or fewer than five
     * profiles when there is none. Adding a kids profile needs remaining kids slots, an available
     * kids module and at least one profile. Four profiles and no metadata allow a regular profile
     * but no kids profile.
     */
    fun formUiProfilesData(data: ProfileManagementData): ProfilesUiData {
        val profilesMetadata = data.profilesMetadata
        val showAddRegularProfile = if (profilesMetadata != null) {
            profilesMetadata.remainingRegularProfiles > 0
        } else {
            data.profiles.size < 5
        }

        val showAddKidsProfile = data.profilesMetadata?.let { it.remainingKidsProfiles > 0 } == true &&
                data.profilesMetadata?.kidsModuleAvailable == true &&
                data.profiles.isNotEmpty()

        val profilesUiData = ProfilesUiData(profiles = data.profiles, createRegularProfileEnabled = showAddRegularProfile, createKidsProfileEnabled = showAddKidsProfile, defaultProfile = null,
            kidsProfileTypes = data.profilesMetadata?.kidsProfileTypes
        )
        return profilesUiData
    }

    /**
     * Looks through a REQUEST or REDIRECTING wrapper to the screen it replaced. A REQUEST with no
     * previous state gives itself.
     */
    fun getPreviousLoginDomainState() =
        when (val loginDomainState = loginModel.loginDomainState) {
            is LoginDomainState.REQUEST -> loginDomainState.previousState ?: loginDomainState
            is LoginDomainState.REDIRECTING -> loginDomainState.previousState
            else -> loginDomainState
        }

    fun getAccountNumber(): String {
        // Empty until a login has saved an account number.
        return repository.getLoginStoredData().accountNumber ?: ""
    }

    fun getSerialNumber(): String {
        val serialNumber = repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData().serialNumber
        // Uses the stored serial, falling back to the system provider's when it is empty; the
        // fallback is not saved.
        return serialNumber.ifEmpty { coreSystemProvider.loginSystemData.serialNumber }
    }

    fun isGuestModeAvailable(): Boolean {
        // True only when the config flag is on and the stored guest-mode preference is enabled.
        return when (AppConfigProvider.getConfig().isFBGuestModeEnabled) {
            true -> repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsGuestModeEnabled()
            false -> false
        }
    }

    fun isInAppOrSingUpRegistrationOn(): Boolean {
        // Registration counts as on when sign-up redirects to the web, or when the stored
        // preference allows in-app registration.
        return coreSystemProvider.isSignUpRedirectToWebEnable || repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
    }

    fun isFirstAppLaunch(): Boolean {
        // True only on a TV box whose stored first-launch flag is set; the flag is only read here.
        if (repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch() && coreSystemProvider.isDeviceTVBox) {
            coreSystemProvider.isAutoLogin
            return true
        }
        return false
    }

    /**
     * The catch-all error path. It resets the model to BEGIN without emitting it and sends
     * masterBrain an error result with the status's code, internal error, spam time, the response
     * data and any announcements. A blank message is sent as null.
     */
    suspend fun handleErrorStatus(status: RequestStatus.ERROR, netResult: DataResult<*>, advertismentList: AnnouncementList?) {
        loginModel.loginDomainState = LoginDomainState.BEGIN
        val errorResult = DataResult.error(
            message = status.message.ifBlank { null },
            data = netResult.data,
            serverErrorCode = status.receivedServerErrorCode,
            internalError = status.internalError,
            spamBlockTime = status.spamBlockTime,
            response = advertismentList
        )

        masterBrain.onAction(BrainAction.ErrorAction(errorResult)
        )
    }




    /**
     * The parameters login, pass, otpCode, otpUserPin, externalLoginCode and isGuestLogin default
     * to userName, psw, secCode, lincCode, accessToken and isGuestMode, so either name sets the
     * value.
     */
    suspend fun loginDefault(
        pid: String? = null, userName: String? = null, psw: String? = null, lincCode: String? = null,
        secCode: String? = null, accessToken: String? = null, isGuestMode: Boolean = false,
        trueIdAccessToken: String? = null, loginMethod: String? = null,
        login: String? = userName, pass: String? = psw, otpCode: String? = secCode, otpUserPin: String? = lincCode,
        externalLoginCode: String? = accessToken, isUserAccepted: Boolean = false, isGuestLogin: Boolean = isGuestMode,
        callback: ((Boolean, String?) -> Unit)? = null, onRelogin: (suspend (DataResult<Any>) -> Boolean)? = null,
    ) {
        // The method the user signed in with is kept for the profile activation that follows.
        loginModel.loginMethod = loginMethod
        coreSystemProvider.isNoraGo
        // The session refresh time is zeroed before the attempt and set to the current time only
        // on success.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.setLastSessionRefreshingTime(0L)
        loginModel.isThemeSelected = true
        val curState: LoginDomainState = loginModel.changeStateToRequest()
        applyState(curState, null)
        val loginResult: DataResult<*> = try {
            // doLogin's parameters are filled by position: otpUserPin goes in as firmware, otpCode
            // as hardware, externalLoginCode as language, isGuestLogin as rememberMe and
            // trueIdAccessToken as domain.
            val defaultLoginResult = doLogin(pid ?: "", login ?: "", pass ?: "", otpUserPin, otpCode, externalLoginCode, isGuestLogin, false, false, null, trueIdAccessToken)
            val featuresResult = if (defaultLoginResult.requestStatus == RequestStatus.SUCCESS) setupIsFeaturesData() else null
            val status = featuresResult?.requestStatus
            // A geo-block reported by the features request turns the login result into an error
            if (status != null && checkIsWG0062(status)) {
                DataResult.error(data = defaultLoginResult.data as LoginNetResult?, serverErrorCode = (status as RequestStatus.ERROR).receivedServerErrorCode, internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK)
            } else {
                defaultLoginResult
            }
        } catch (ex: Exception) {
            // A thrown exception becomes an error result handled below.
            DataResult.Companion.error(ex.message, null, ex)
        }

        when (val requestStatus = loginResult.requestStatus) {
            is RequestStatus.ERROR -> {
                // A sign-in refused for an expired subscription keeps its session: with it the account's portal link,
                // which the renewal screen's QR shows, is read as processEnvironment reads it after a sign-in.
                if (requestStatus.internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) repository.loginSharedPrefDataSource.sharedPreferencesGet.saveAccountSCLink(accountSCLink())
                // Outside a re-login, or without a callback, processError decides. On a re-login
                // the callback runs first, and processError runs only when the callback returns
                // false.
                if (!loginModel.isReLogin || onRelogin == null) {
                    processError(loginResult as DataResult<LoginNetResult>, requestStatus, login, pass, otpCode, otpUserPin, externalLoginCode, pid)
                    return
                }
                val isProcessed = onRelogin.invoke(loginResult as DataResult<Any>)
                if (isProcessed) return
                processError(loginResult as DataResult<LoginNetResult>, requestStatus, login, pass, otpCode, otpUserPin, externalLoginCode, pid)
            }

            is RequestStatus.SUCCESS -> {
                SPlog.d("LOGIN_CORE_usecase", "login success")

                pushProvider.getToken { token ->
                    defaultScope.launch { sendPushToken(token) }
                }
                loginModel.loginDomainState = LoginDomainState.SUCCESS
                loginModel.changeStateToRequest()
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setLastSessionRefreshingTime(System.currentTimeMillis())
                // The terms step opens only on a fresh login flagged by the response; otherwise
                // processEnvironment runs on the io dispatcher.
                val data = loginResult.data as LoginNetResult?
                if (data?.isToa == true && !loginModel.isReLogin) {
                    processToa()
                } else {
                    withContext(dispatcherProvider.io) {
                        processEnvironment()
                    }
                }
            }
        }
    }

    override fun onAction(action: Action) {
        // Returns at once. The action is handled on defaultScope, so separate actions can be
        // handled at the same time.
        defaultScope.launch {
            onActionInternal(action)
        }
    }


    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("LOGIN_CORE", "brain event $event")
        // Every event first clears isReLogin. A ReLoginEvent sets it again and starts the begin
        // state, which logs in with the stored data and passes on the event's error callback.
        loginModel.isReLogin = false
        when (event) {
            is BrainEvent.ReLoginEvent -> {
                loginModel.loginMethod = null
                loginModel.isReLogin = true
                setupBeginState(event.onErrorResult)
            }
            BrainEvent.ClearEvent -> {
                loginModel.loginMethod = null
                // ClearEvent only stores BEGIN in the model; nothing is emitted.
                loginModel.loginDomainState = LoginDomainState.BEGIN
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                loginModel.loginMethod = null
                when (val action = event.action) {
                    is LoginAction.UpdateModelAction -> {
                        SPlog.d("LOGIN_CORE", "action.item ${action.item}")
                        when (action.item) {
                            NavigationItems.LOGIN_BEGIN -> {
                                // After a language change the current state is kept once and the
                                // flag cleared, so the screen stays where it was.
                                if (!loginModel.isAfterLanguageChanged) {
                                    loginModel.loginDomainState = LoginDomainState.BEGIN
                                } else {
                                    loginModel.isAfterLanguageChanged = false
                                }
                            }
                            NavigationItems.LOGIN_CHANGE_PIN -> {
                                setupCredentialLinkCodeState()
                            }
                            NavigationItems.LOGIN_CHANGE_PID -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                coreSystemProvider.isNoraGo
                                // Stored in the model without an emit.
                                loginModel.loginDomainState = LoginDomainState.PROVIDER(null, false)
                            }
                            NavigationItems.LOGIN_SELECT_CREDENTIAL -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                // PIN-only login wins over everything else; the return leaves
                                // onBrainEvent.
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                    setupCredentialLinkCodeState()
                                    return
                                }
                                val signUpLink = getSignUpRedirectLink()
                                // External login comes next, then QR on a TV box. Otherwise the
                                // credential state is built and stored without an emit.
                                when {
                                    AppConfigProvider.config.isExternalLogin -> setupExternalLoginState()
                                    coreSystemProvider.isDeviceTVBox && AppConfigProvider.config.getIsLoginByQREnabled() -> {
                                        setupQrCodeState(signUpLink)
                                    }
                                    else -> {
                                        loginModel.loginDomainState = createSelectCredentialsLoginState()
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    is LoginAction.UpdateToaAction -> {
                        // Loads the terms and shows them.
                        processToa()
                    }
                    is LoginAction.OnChooseProfileAction -> {
                        val profile = action.profile
                        // The login method is taken and cleared before the launch, so it belongs
                        // to this activation only.
                        val loginMethod = loginModel.loginMethod
                        loginModel.loginMethod = null
                        // Activates on the use case's scope, so the navigation to the login goes on
                        // first and the login's end, which opens home, comes after it.
                        defaultScope.launch { activateProfile(profile, loginMethod, true) }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    suspend fun processError(
        status: DataResult<LoginNetResult>,
        error: RequestStatus.ERROR,
        login: String?,
        pass: String?,
        otpCode: String?,
        otpUserPin: String?,
        externalLoginCode: String?,
        pid: String?,
    ) {
        val requestResult = status.data
        // Before choosing a branch, masterBrain receives UpdateUserInteractionAction(false).
        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))
        when (error.internalError) {
            // Applies the credential choice together with its navigation item, then turns guest
            // mode on in the repository and marks it inactive.
            InternalErrorResult.LIMIT_EXCEED -> {
                val loginDomainStateSelectCreds = createSelectCredentialsLoginState()
                applyState(loginDomainStateSelectCreds, NavigationItems.LOGIN_SELECT_CREDENTIAL)
                repository.setGuestModeEnable()
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
            }
            InternalErrorResult.OTP_NEED -> {
                val next = requestResult?.spamBlockTime
                // Looks one level further through REQUEST or REDIRECTING to the screen where the
                // user typed, and formSpamBlockState rebuilds that screen with the response's spam
                // block time.
                var principal = loginModel.getPreviousLoginDomainState()
                if (principal is LoginDomainState.REQUEST || principal is LoginDomainState.REDIRECTING)
                    principal = loginModel.getInnerPreviousLoginDomainState(principal)

                val blockSpamState: LoginDomainState =
                    formSpamBlockState(
                        state = principal,
                        limitTime = next,
                        erorStatus = error,
                        serial = getSerialNumber(),
                        accountNumber = getAccountNumber(),
                        isResetPasswordAllowed = repository.getIsResetPasswordAllowed(),
                        isGuestModeAllowed = if (coreSystemProvider.isDeviceTVBox) {
                            if (coreSystemProvider.isNoraGo) AppConfigProvider.config.isGuestMode else AppConfigProvider.config.isGuestMode
                        } else true,
                        isExternalLogin = if (coreSystemProvider.isNoraGo) false else false
                    )
                applyState(blockSpamState)
            }
            InternalErrorResult.REDIRECT -> {
                val redirectURL = requestResult?.redirectUrl
                // Switches to the redirect URL and reloads localization and features; a null URL
                // sends masterBrain an error with a fixed message instead.
                if (redirectURL != null) {
                    repository.redirect(redirectURL)
                    I18nEngineProvider.i18nEngine.loadLocalization { }
                    val featuresResult = setupIsFeaturesData()
                    // geo block: the redirected server does not allow this IP address
                    if (checkIsWG0062(featuresResult.requestStatus)) {
                        // A geo block on the redirected server is reported as an error, and the
                        // retry is skipped.
                        masterBrain.onAction(
                            BrainAction.ErrorAction(
                                DataResult.error(
                                    data = featuresResult.data,
                                    errorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                                    internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                                )
                            )
                        )
                        return
                    }
                    setupRedirectState()
                    val isGuestModeAvailable = isGuestModeAvailable()
                    // The same credentials are sent again unless the screen before REDIRECTING was
                    // the provider screen and guest mode is unavailable. In that case the flow
                    // goes back to the credential choice, or to the PIN screen when only PIN login
                    // is allowed.
                    if (getPreviousLoginDomainState() !is LoginDomainState.PROVIDER || isGuestModeAvailable) {
                        loginDefault(
                            login = login,
                            pass = pass,
                            otpCode = otpCode,
                            otpUserPin = otpUserPin,
                            externalLoginCode = externalLoginCode,
                            pid = pid,
                            isUserAccepted = false
                        )
                    } else if (!AppConfigProvider.config.isOnlyPinLoginAvailable) chooseStateSelectCredsOrUsrPsw()
                    else setupCredentialLinkCodeState()
                } else masterBrain.onAction(BrainAction.ErrorAction(DataResult.error<Any>("redirect URL is absent")))
            }
            InternalErrorResult.WRONG_PID -> { // wrong pid state
                val loginStateBlock = LoginStateErrorBlock(
                    errorCode = error.receivedServerErrorCode,
                    errorMessage = error.message.ifBlank { null },
                    hideErrorMessage = if (coreSystemProvider.isAutoLogin) false else false,
                    spamBlockTime = null,
                    internalError = InternalErrorResult.WRONG_PID,
                    serialNumber = coreSystemProvider.serial,
                    accountNumber = getAccountNumber()
                )
                // Clears the stored provider id and redirect, then returns to the provider screen
                // with the error and the first-launch flag.
                val navigationStateBack = LoginDomainState.PROVIDER(loginStateBlock, isFirstAppLaunch())
                repository.clearStoredPid()
                repository.resetRedirect()
                applyState(navigationStateBack)
            }
            InternalErrorResult.CANCELED_BY_USER -> {
                val previousModelState = loginModel.getPreviousLoginDomainState()
                // Returns to the screen before the request. From BEGIN on a TV first launch
                // nothing is applied.
                when (previousModelState) {
                    LoginDomainState.BEGIN -> {
                        if (isFirstAppLaunch()) {
                            return
                        }
                        val initializationErrorState =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.pid.let { it.isNullOrEmpty() && AppConfigProvider.config.isNoraGo }
                        // The provider screen opens when no provider id is stored and the config
                        // flag is on. Otherwise the PIN, external or credential-choice screen
                        // opens, in that priority.
                        if (initializationErrorState) setupProviderState(null)
                        else {
                            if (AppConfigProvider.config.isOnlyPinLoginAvailable) setupCredentialLinkCodeState()
                            else if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                            else chooseStateSelectCredsOrUsrPsw()
                        }
                    }
                    is LoginDomainState.REDIRECTING -> {
                        if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                        else chooseStateSelectCredsOrUsrPsw()
                    }
                    is LoginDomainState.CredentialLink -> {
                        // The error block is set on the previous state object itself, which is
                        // then applied again.
                        previousModelState.loginStateErrorBlock = (
                            LoginStateErrorBlock(
                                errorCode = error.receivedServerErrorCode,
                                errorMessage = error.message.ifBlank { null },
                                hideErrorMessage = if (coreSystemProvider.isAutoLogin) false else false,
                                spamBlockTime = null,
                                internalError = error.internalError,
                                serialNumber = coreSystemProvider.serial,
                                accountNumber = getAccountNumber()
                            )
                        )
                        applyState(previousModelState)
                    }
                    is LoginDomainState.CredentialUsPsw -> {
                        previousModelState.loginStateErrorBlock = (
                            LoginStateErrorBlock(
                                errorCode = error.receivedServerErrorCode,
                                errorMessage = error.message.ifBlank { null },
                                hideErrorMessage = if (coreSystemProvider.isAutoLogin) false else false,
                                spamBlockTime = null,
                                internalError = error.internalError,
                                serialNumber = getSerialNumber(),
                                accountNumber = getAccountNumber()
                            )
                        )
                        applyState(previousModelState)
                    }
                    else -> previousModelState?.let { applyState(it) }
                }
            }
            InternalErrorResult.LOGIN_ATTEMPT_UNDER_OLD_USER -> {
                val loginStoredData = repository.getLoginStoredData()
                val isCanBeEntersAsSameUser = isGuestModeAvailable()
                // With guest mode available, the login is sent again with the same credentials and
                // isUserAccepted true.
                if (isCanBeEntersAsSameUser) {
                    loginDefault(
                        login = login,
                        pass = pass,
                        otpCode = otpCode,
                        otpUserPin = otpUserPin,
                        externalLoginCode = externalLoginCode,
                        pid = pid,
                        isUserAccepted = true
                    )
                } else if (loginStoredData.isEmpty()) {
                    val initializationErrorState =
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.pid.let { it.isNullOrEmpty() && AppConfigProvider.config.isNoraGo }
                    if (initializationErrorState) setupProviderState(null)
                    else {
                        if (AppConfigProvider.config.isOnlyPinLoginAvailable) setupCredentialLinkCodeState()
                        else if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                        else chooseStateSelectCredsOrUsrPsw()
                    }
                } else {
                    // The stored data is cleared and the re-login ended. In guest mode masterBrain
                    // is asked to open the credential choice with HOME as its back target;
                    // otherwise the generic error path runs.
                    repository.clearLoginStoredData()
                    loginModel.isReLogin = false
                    if (AppConfigProvider.config.isGuestMode) {
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
                        masterBrain.onAction(
                            BrainAction.PreNavigationSetupAction(
                                preSetupAction = LoginAction.UpdateModelAction(item = NavigationItems.LOGIN_SELECT_CREDENTIAL, backTo = NavigationItems.HOME),
                                destination = NavigationItems.LOGIN
                            )
                        )
                        val loginDomainStateSelectCreds = createSelectCredentialsLoginState()
                        applyState(loginDomainStateSelectCreds)
                    } else {
                        val announcements: AnnouncementList? = status.data?.announcements
                        handleErrorStatus(error, status, announcements)
                    }
                }
            }
            InternalErrorResult.SubscriptionError -> {
                // Subscription errors clear the stored login data before the generic error path.
                repository.clearLoginStoredData()
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
            InternalErrorResult.OTP_NEED_PIN -> { //security pin from otp
                val inputDataForNextState = LoginStateErrorBlock(
                    errorCode = error.receivedServerErrorCode,
                    errorMessage = error.message.ifBlank { null },
                    hideErrorMessage = if (coreSystemProvider.isAutoLogin) false else false,
                    spamBlockTime = null,
                    internalError = error.internalError,
                    serialNumber = getSerialNumber(),
                    accountNumber = getAccountNumber()
                )
                // The security code screen keeps the user name, password, provider id and PIN, so
                // finishSpamBlock can rebuild it later.
                val otpPinProcess =
                    LoginDomainState.SecurityCode(
                        loginStateErrorBlock = inputDataForNextState,
                        userName = login,
                        psw = pass,
                        pid = pid,
                        lincCode = otpUserPin
                    )
                applyState(otpPinProcess, null)
            }
            InternalErrorResult.GUEST_LOGIN -> {
                val guestLoginSuccessData = requestResult

                // A guest answer arrives as an error. Its login data is saved with isGuestMode
                // false, the SSE engine is started when it exists, and the generic error path
                // still runs.
                submitLoginData(guestLoginSuccessData, repository.getLoginStoredData(), false)
                SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)
                loginModel.isReLogin = false
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
            else -> {
                // Every other error ends the re-login and goes to the generic path with the
                // response's announcements.
                loginModel.isReLogin = false
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
        }
    }




    /**
     * Loads the terms, and success shows TOA with the announcement while failure goes to
     * handleErrorStatus. doAcceptToa continues the login after acceptance.
     */
    suspend fun processToa() {
        val result = try {
            repository.netDataSource.api.getToA()
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }

        // The SSE engine is started whether or not the terms request succeeded.
        SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)

        when (result.requestStatus) {
            RequestStatus.SUCCESS -> {
                val response = result.data as LoginAnnouncement?

                applyState(
                    LoginDomainState.TOA(
                        response,
                    ),
                    null,
                )
            }

            else -> {
                handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
        }
    }

    /**
     * The event is emitted on the main dispatcher, to the collectors of eventFlow.
     */
    suspend fun refreshEvent(retrieved: LoginEvent.QrCodeRetrieved) {
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(retrieved)
        }
    }

    /**
     * Emits BEGIN and runs loginDefault with no credentials, so doLogin sends empty fields.
     * Localization is reloaded only after loginDefault, and everything it awaits, has returned.
     */
    suspend fun setupBeginState(onErrorResult: (suspend (DataResult<Any>) -> Boolean)? = null) {
        applyState(LoginDomainState.BEGIN, null)

        coreSystemProvider.isNoraGo
        coreSystemProvider.isTrueVision
        coreSystemProvider.isNoraGo
        coreSystemProvider.isAutoLogin

        // A re-login passes the error callback on to the default login. A first login
        // stores the feature flags before logging in.
        if (loginModel.isReLogin) {
            loginDefault(isGuestLogin = false, onRelogin = onErrorResult)
        } else {
            coreSystemProvider.isNoraGo
            setupIsFeaturesData()
            loginDefault(isGuestLogin = false)
        }

        coreSystemProvider.isNoraGo
        I18nEngineProvider.i18nEngine.loadLocalization { }
    }

    suspend fun setupCredentialLinkCodeState() {
        // Shows the PIN/link screen with no error. With PIN-only login the second flag follows
        // guest mode; otherwise it is true.
        applyState(
            LoginDomainState.CredentialLink(
                null,
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    coreSystemProvider.isNoraGo
                    AppConfigProvider.config.isGuestMode
                } else {
                    true
                },
            ),
            null,
        )
    }

    suspend fun setupCredentialUswPswState(
        domainState: LoginStateErrorBlock? = null,
        credentialUsPswSubState: CredentialUsPswSubState? = null,
    ) {
        val isTvBox = coreSystemProvider.isDeviceTVBox
        // With phone login on, the sub state is the given one or a new Phone; without phone login
        // there is none.
        var state = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            credentialUsPswSubState ?: CredentialUsPswSubState.Phone(
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
            )
        } else {
            null
        }
        // A phone sub-state always starts over with the prefix of the current country.
        if (state is CredentialUsPswSubState.Phone) {
            state = CredentialUsPswSubState.Phone(
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
            )
        }
        val resetPasswordEnabled = repository.getIsResetPasswordAllowed()
        // On a TV box the flag is true in guest mode or when QR login is on; on other devices it
        // is always true.
        val loginForGuestEnable = if (isTvBox) {
            coreSystemProvider.isNoraGo
            AppConfigProvider.config.isGuestMode || (isTvBox && AppConfigProvider.config.getIsLoginByQREnabled())
        } else {
            true
        }
        val signUpInAppEnable = isInAppOrSingUpRegistrationOn()
        val signUpButtonEnable = coreSystemProvider.isSignUpButtonEnable

        applyState(
            LoginDomainState.CredentialUsPsw(
                domainState,
                resetPasswordEnabled,
                loginForGuestEnable,
                signUpInAppEnable,
                state,
                signUpButtonEnable,
            ),
            null,
        )
    }

    suspend fun setupCreateProfileState(profile: Profile) {
        // Shows the create-profile form for the profile with no error.
        applyState(LoginDomainState.CreateProfile(profile), null)
    }

    suspend fun setupExternalLoginState() {
        applyState(
            LoginDomainState.ExternalLogin,
            null,
        )
    }

    suspend fun setupForgotPasswordVerifyState() {
        // Copies the email, register data, timer and start time from the ForgotPassword step in
        // view, looking through REQUEST or REDIRECTING. Any other state gives an empty email, no
        // data, a zero timer and a zero start time.
        val prevState = (getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword)?.passwordState
        val email = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.email
            is ForgotPasswordState.ChangePassword -> prevState.email
            is ForgotPasswordState.Verify -> prevState.email
            else -> ""
        } ?: ""
        val registerData = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.registerData
            is ForgotPasswordState.ChangePassword -> prevState.registerData
            is ForgotPasswordState.Verify -> prevState.registerData
            else -> null
        }
        val remainSec = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.remainsSeconds
            is ForgotPasswordState.ChangePassword -> prevState.remainsSeconds
            is ForgotPasswordState.Verify -> prevState.remainsSeconds
            else -> null
        }
        val timeStartMlSec = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.spamTimeStart
            is ForgotPasswordState.ChangePassword -> prevState.spamTimeStart
            is ForgotPasswordState.Verify -> prevState.spamTimeStart
            else -> 0L
        }

        applyState(
            LoginDomainState.ForgotPassword(
                null,
                ForgotPasswordState.Verify(
                    email = email,
                    registerData = registerData,
                    remainsSeconds = remainSec ?: 0L,
                    spamTimeStart = timeStartMlSec,
                ),
                null,
            ),
            null,
        )
    }

    /**
     * Fetches the feature flags and stores them, or stores null on failure. The raw result is
     * returned so callers can check it for a geo block.
     */
    suspend fun setupIsFeaturesData(): DataResult<*> {
        val platform = AppConfigProvider.config.platform
        val result = try {
            repository.netDataSource.api.getFeaturesInformation(platform)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(
                result.data as FeaturesDataDto?,
            )
        } else {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(null)
        }
        return result
    }

    suspend fun setupProviderState(providerError: LoginStateErrorBlock?) {
        coreSystemProvider.isNoraGo
        // Shows the provider screen with the given error; the second flag is always false here.
        applyState(
            LoginDomainState.PROVIDER(
                providerError,
                false,
            ),
            null,
        )
    }

    suspend fun setupMainSignInState(email: String?) {
        // Callers pass the sign-up redirect link here; null becomes an empty string.
        applyState(
            LoginDomainState.SignInMain(
                email ?: "",
            ),
            null,
        )
    }

    suspend fun setupBeginInAppState(
        handler: Subscriber?,
        registrationPlanError: LoginStateErrorBlock?,
        inAppState: InAppRegistrationSubState?,
    ) {
        // Only a null sub state applies a request state first; a caller passing a sub state skips
        // it.
        if (inAppState == null) {
            val state = loginModel.changeStateToRequest()
            applyState(state, null)
        }
        var subState = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            inAppState ?: InAppRegistrationSubState.Phone(
                null,
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
                null,
            )
        } else {
            null
        }
        // A phone sub-state always starts over with the prefix of the current country.
        if (subState is InAppRegistrationSubState.Phone) {
            subState = InAppRegistrationSubState.Phone(
                null,
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
                null,
            )
        }
        // The Creating form starts with the stored password pattern and strength flag, the given
        // error and the subscriber.
        val defaultPasswordPattern =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern()
        val isStrong =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled()
        applyState(
            LoginDomainState.InAppRegistrationState(
                InAppState.Creating(
                    defaultPasswordPattern,
                    isStrong,
                ),
                registrationPlanError,
                handler,
                null,
                subState,
            ),
            null,
        )
    }

    /**
     * Callers pass the sign-up redirect link as this argument.
     */
    suspend fun setupQrCodeState(lastCredentialTypeWasTraditional: String?) {
        cancelQRScanningAwaiting()

        // REQUEST wraps the screen in view, seen through any earlier wrapper, so back and error
        // handling can find it.
        applyState(
            LoginDomainState.REQUEST(
                getPreviousLoginDomainState()
            ),
            null
        )

        val loginSharedData = repository.getLoginStoredData()
        val generateQrCodeResult = repository.netDataSource.api.generateQrCode(
            AppConfigProvider.config.platform,
            coreSystemProvider.deviceModel,
            loginSharedData.deviceFirmware ?: "",
            AppConfigProvider.config.serial,
            AppConfigProvider.config.macAddress,
            0, 0
        )

        when (val error = generateQrCodeResult.requestStatus) {
            is RequestStatus.ERROR -> {
                // Collectors of eventFlow are told that no QR code exists before the state
                // changes.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))

                // These internal errors are shown to the user on the selection screen
                when (error.internalError) {
                    InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS, InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                    InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED, InternalErrorResult.INVALID_MAC_ADDRESS -> applyState(
                        LoginDomainState.CredentialsTypeSelection(
                            qrData = null,
                            loginStateErrorBlock = LoginStateErrorBlock(
                                error.receivedServerErrorCode,
                                error.message,
                                false,
                                null,
                                error.internalError,
                                null,
                                getAccountNumber(),
                                getSerialNumber(),
                            ),
                            showBackButton = AppConfigProvider.config.isGuestMode,
                            isInAppEnable = isInAppOrSingUpRegistrationOn(),
                            infoMessage = null,
                            signUpRedirectLink = lastCredentialTypeWasTraditional,
                        ),
                        null
                    )
                    else -> {
                        // Any other error turns QR login off. It then opens the sign-in main
                        // screen when a link is given, or the selection without an error block.
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                        if (!lastCredentialTypeWasTraditional.isNullOrEmpty()) {
                            setupMainSignInState(lastCredentialTypeWasTraditional)
                        } else {
                            applyState(
                                LoginDomainState.CredentialsTypeSelection(
                                    qrData = null,
                                    loginStateErrorBlock = null,
                                    showBackButton = AppConfigProvider.config.isGuestMode,
                                    isInAppEnable = isInAppOrSingUpRegistrationOn(),
                                    infoMessage = null,
                                    signUpRedirectLink = lastCredentialTypeWasTraditional,
                                ),
                                null
                            )
                        }
                    }
                }
            }
            is RequestStatus.SUCCESS -> {
                val qrDto = generateQrCodeResult.data

                // Stored before the state is applied, so the QR wait and its cancel can find the
                // code.
                loginModel.lastQrIdentifier = qrDto?.qrIdentifier
                applyState(
                    LoginDomainState.CredentialsTypeSelection(
                        qrData = qrDto,
                        loginStateErrorBlock = null,
                        showBackButton = AppConfigProvider.config.isGuestMode,
                        isInAppEnable = isInAppOrSingUpRegistrationOn(),
                        infoMessage = null,
                        signUpRedirectLink = lastCredentialTypeWasTraditional,
                    ),
                    null
                )
            }
        }
    }

    suspend fun setupRedirectState() {
        // Wraps the screen in view, seen through any earlier wrapper, in REDIRECTING, so
        // CANCELED_BY_USER and the redirect retry can find it.
        applyState(
            LoginDomainState.REDIRECTING(
                previousState = getPreviousLoginDomainState()
            ),
            null
        )
    }

    suspend fun setupSelectKidsProfileTypeState(
        kidsProfileTypes: List<KidsProfileType>,
        profile: Profile
    ) {
        applyState(
            LoginDomainState.SelectKidsProfileType(
                kidsProfileTypes = kidsProfileTypes,
                profile = profile,
            ),
            null
        )
    }

    suspend fun submitLoginData(data: LoginNetResult?, loginSendData: LoginSendToRepositoryDTO, guestEnabled: Boolean) {
        // A null result, or a result without loginData, saves nothing.
        data ?: return
        val loginData = data.loginData ?: return

        // Copies the response's login data field by field into the stored login object that
        // doLogin read, then saves it and the provider id.
        loginSendData.accountNumber = loginData.accountNumber
        loginSendData.apiVersion = loginData.apiVersion
        loginSendData.deviceExternalIP = loginData.deviceExternalIP
        loginSendData.deviceFirmware = loginData.deviceFirmware
        loginSendData.deviceISP = loginData.deviceISP
        loginSendData.deviceIdentifier = loginData.deviceIdentifier
        loginSendData.deviceModel = loginData.deviceModel
        loginSendData.expirationTime = loginData.expirationTime
        loginSendData.devices = loginData.devices
        loginSendData.location = loginData.location
        loginSendData.packageName = loginData.packageName
        loginSendData.profileId = loginData.profileId
        loginSendData.providerId = loginData.providerId
        loginSendData.packageId = loginData.packageId
        loginSendData.subscriberName = loginData.subscriberName
        loginSendData.timezone = loginData.timezone
        loginSendData.version = loginData.version
        loginSendData.subscriberPin = loginData.subscriberPin
        loginSendData.screenSaverTime = loginData.screenSaverTime
        loginSendData.logoUrl = loginData.logoUrl
        loginSendData.subscriberId = loginData.subscriberId
        loginSendData.lastName = loginData.lastName
        loginSendData.startChannelId = loginData.startChannelId
        // The guest flag comes from the caller, not from the response: doLogin passes its
        // rememberMe argument, and the GUEST_LOGIN branch passes false.
        loginSendData.isGuestMode = guestEnabled
        loginSendData.screensaverEnabled = loginData.screensaverEnabled

        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginData(loginSendData)

        repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(loginData.providerId)

        //          analytics events
        FirebaseEngineProvider.firebaseEngine?.setUserProperty(loginData.providerId, loginData.accountNumber, loginData.profileId)
        NpawEngineProvider.npawEngine?.updateNpawData(loginData)
        SPlog.d("Profile log", "${loginData.profileId}")

        // A response without the library flag gets it from the device whitelist check before it is
        // saved; the response object is changed in place.
        if (data.isLibraryEnabled == null) {
            data.isLibraryEnabled = MagicDevicesUtilsProvider.getUtils().isLibraryWhiteList()
        }
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveFeaturesAvailability(data)
    }



    // The account and serial numbers that registration errors carry: the stored login data's.
    @get:JvmName("getStateAccountNumber")
    val accountNumber: String
        get() = getAccountNumber()

    /**
     * The renamed JVM getters keep these properties from clashing with the getAccountNumber and
     * getSerialNumber methods.
     */
    @get:JvmName("getStateSerialNumber")
    val serialNumber: String
        get() = getSerialNumber()

    suspend fun verificationCallBack(callback: Boolean, state: LoginDomainState) {

        val isSuccess = callback

        // A true callback starts status polling with the stored account and serial numbers. False
        // shows Verify with INCORRECT_VERIFICATION_CODE, keeping the register data, timer and
        // subscriber.
        if (isSuccess) {
            verifySuccess(accountNumber, serialNumber)
        } else {
            val registerState = formInAppVerifyState(loginModel.loginDomainState)
            applyState(
                InAppRegistrationState(
                    inAppState = registerState,
                    loginStateErrorBlock = LoginStateErrorBlock(
                        null, null, false, null,
                        internalError = InternalErrorResult.INCORRECT_VERIFICATION_CODE,
                        accountNumber = accountNumber,
                        serialNumber = serialNumber
                    ),
                    subscriber = getSubscriberValue(loginModel.loginDomainState),
                    infoMessage = null,
                    inAppRegistrationSubState = null
                ),
                null
            )
        }
    }

    // Polls the registration status once a second until it leaves the pending states, then applies the outcome.
    suspend fun verifySuccess(
        accountNumber: String,
        serialNumber: String
    ) {
        // The state is read once before polling. The subscriber sent with each request and the
        // state rebuilt at the end both come from this snapshot.
        val state = loginModel.loginDomainState
        val systemData = coreSystemProvider.loginSystemData
        var dataResult: DataResult<RegisterStatus>? = null
        do {
            // The loop stops only when a status outside the two pending ones, or null, arrives.
            // InProcess, then WaitingForEmailConfirmation, then a final status takes three
            // requests, about three seconds.
            delay(1000L)
            dataResult = try {
                val subscriber = getSubscriberValue(state)
                repository.netDataSource.api
                    .checkRegisterStatus(
                        accountNumber,
                        serialNumber,
                        subscriber,
                        systemData.macAddress,
                        systemData.serialNumber
                    )
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other thrown exception becomes an error result with null data, which ends the loop
                // and is reported as a failed registration.
                DataResult.error(e.message, null, e)
            }

            val getData = dataResult.data
        } while (getData == RegisterStatus.InProcess || getData == RegisterStatus.WaitingForEmailConfirmation)

        val status = dataResult.data
        // Null data, as after a failed request, or FAILED gives REGISTRATION_REQUEST_HAS_FAILED;
        // any other final status counts as success.
        val error = if (status == null || status == RegisterStatus.FAILED) {
            LoginStateErrorBlock(
                null, null, false, null,
                internalError = InternalErrorResult.REGISTRATION_REQUEST_HAS_FAILED,
                accountNumber = this.accountNumber,
                serialNumber = this.serialNumber
            )
        } else null

        if (error == null) {
            // formInAppVerifyState(SUCCESS) gives a Verify with no data or timer, so the success
            // screen starts clean with a SUBSCRIBER_VERIFIED message.
            applyState(
                InAppRegistrationState(
                    inAppState = formInAppVerifyState(LoginDomainState.SUCCESS),
                    loginStateErrorBlock = null,
                    subscriber = getSubscriberValue(state),
                    infoMessage = InfoMessage(InfoMessageType.SUBSCRIBER_VERIFIED, getSubscriberValue(state)),
                    inAppRegistrationSubState = null
                ),
                null
            )
        } else {
            // On failure the Verify values come from the snapshot, so its timer and register data
            // stay.
            applyState(
                InAppRegistrationState(
                    inAppState = formInAppVerifyState(state),
                    loginStateErrorBlock = error,
                    subscriber = getSubscriberValue(state),
                    infoMessage = null,
                    inAppRegistrationSubState = null
                ),
                null
            )
        }
    }
}
