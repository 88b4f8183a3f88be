/*
 * Checks connectivity in two stages and reports progress through WaitNetworkScreenState to an
 * optional listener. The first stage waits on the io dispatcher in
 * LauncherUtils.delayWhileNoConnection for the repository's current host and URL. The second stage
 * is a session refresh request. On failure the state becomes CONNECT_ABSENT, and
 * completeLambda(false) runs if no listener is set. A background success hides the screen at once;
 * a foreground success shows the success state, then hides it and calls completeLambda(null).
 * cancelConnectionChecking tears down a running check, and the isCancelled flag stops a pending
 * resume after the delay.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.LauncherUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.qa.SPlog

import java.net.URL

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val LOG_TAG = "MainFrame_Core"

class ConnectionEngine(
        internal val repository: MainFrameRepository,
        private val dispatcherProvider: DispatcherProvider,
        private val completeLambda: suspend (Boolean?) -> Unit) {

    /**
     * Defaults to io, but the check coroutine overrides this with the main dispatcher so listener
     * callbacks run on main.
     */
    private val scope = DefaultDomainScope(dispatcherProvider.io)

    private var connectionEventListener: ConnectionEventListener? = null

    /**
     * Goes up at the start of each attempt and is reset only after the refresh request succeeds,
     * so three failed attempts leave 3 and the next success sets it to 0.
     */
    var connectionTryingCount = 0

    /**
     * When true, a success skips the two-second display and completeLambda; it is cleared on
     * failure, on cancel and after a background success.
     */
    var isCheckingConnectInBackground = false

    var state: WaitNetworkScreenState = WaitNetworkScreenState.HIDED
        private set

    /**
     * Reset at the start of each check and read after the success delay.
     */
    private var isCancelled = false

    fun setEventListener(connectionEventListener: ConnectionEventListener) {
        this.connectionEventListener = connectionEventListener
    }

    /**
     * Calls made while a check is running or its success is still shown are ignored; any other
     * state starts a new check.
     */
    fun startCheckConnectionIfNeeded(isCheckingConnectInBackground: Boolean = false) {
        if (state != WaitNetworkScreenState.CONNECT_CHECKING &&
                state != WaitNetworkScreenState.CONNECT_SHOW_CHECK_SUCCESSFUL) {
            SPlog.d(LOG_TAG, " MainFrameUseCase start checking")
            this.isCheckingConnectInBackground = isCheckingConnectInBackground
            startConnectionChecking()
        }
    }

    private fun startConnectionChecking() {
        // Cleared first so that a cancel from an earlier run does not block this run's resume.
        isCancelled = false
        increaseConnectionTryingCount()
        state = WaitNetworkScreenState.CONNECT_CHECKING
        scope.launch(dispatcherProvider.main) {
            connectionEventListener?.onConnectionStateChanged(state)
            val connectionCheckResult = withContext(dispatcherProvider.io) {
                // The !! assertions throw if the host or URL is unset, and the job then ends with
                // that exception, which the completion handler receives.
                LauncherUtils.delayWhileNoConnection(
                    AppConfigProvider.config.systemProvider,
                    repository.currentServerHost!!,
                    repository.currentServerURL!!
                )
            }
            if (connectionCheckResult.not()) {
                SPlog.d(LOG_TAG, " MainFrameUseCase failed connection check")
                isCheckingConnectInBackground = false
                state = WaitNetworkScreenState.CONNECT_ABSENT
                // With no listener, failure is reported straight to the caller as false.
                connectionEventListener?.onConnectionStateChanged(state) ?: completeLambda(false)
                return@launch
            }
            SPlog.d(LOG_TAG, " MainFrameUseCase success connection check")
            // Passing the wait alone is not enough; a real request must also avoid a connection
            // error.
            val checkResult = checkNetworkConnectionByRequest()
            when (checkResult) {
                false -> {
                    SPlog.d(LOG_TAG, " MainFrameUseCase success connection no checkNetworkConnectionByRequestResult ")
                    isCheckingConnectInBackground = false
                    state = WaitNetworkScreenState.CONNECT_ABSENT
                    connectionEventListener?.onConnectionStateChanged(state) ?: completeLambda(false)
                    return@launch
                }
                true -> {
                    SPlog.d(LOG_TAG, " MainFrameUseCase success connection  checkNetworkConnectionByRequestResult complete ")
                    clearConnectionTryingCount()
                    state = WaitNetworkScreenState.CONNECT_SHOW_CHECK_SUCCESSFUL
                    connectionEventListener?.onConnectionStateChanged(state)
                }
            }
            if (isCheckingConnectInBackground) {
                SPlog.d(LOG_TAG, " MainFrameUseCase success connection check in bg")
                state = WaitNetworkScreenState.HIDED
                connectionEventListener?.onConnectionStateChanged(state)
                isCheckingConnectInBackground = false
                return@launch
            } else {
                SPlog.d(LOG_TAG, " MainFrameUseCase success connection check not bg")
                // keep the success state visible briefly before resuming
                delay(2000)
                // The flag covers a cancel that arrives after the state has already moved on, when
                // cancelChildren was not called.
                if (!isCancelled) resumeWorkWithRefreshDataIfNeeded()
            }
        }.invokeOnCompletion { throwable ->
            if (throwable != null) {
                cancelConnectionChecking()
            }
        }
    }

    fun cancelConnectionChecking() {
        isCheckingConnectInBackground = false
        isCancelled = true
        // Only active check states are torn down; from HIDED or CONNECT_ABSENT only the flags
        // change.
        if (state == WaitNetworkScreenState.CONNECT_CHECKING || state == WaitNetworkScreenState.CONNECT_SHOW_CHECK_SUCCESSFUL) {
            scope.coroutineContext.cancelChildren()
            state = WaitNetworkScreenState.CONNECT_ABSENT
            connectionEventListener?.onConnectionStateChanged(state)
        }
    }

    fun onConnectionDetailsContinueWorking() {
        resumeWorkWithRefreshDataIfNeeded()
    }

    private fun resumeWorkWithRefreshDataIfNeeded() {
        state = WaitNetworkScreenState.HIDED
        connectionEventListener?.onConnectionStateChanged(state)
        // Launched because completeLambda suspends; null signals a resume rather than a failure.
        scope.launch { completeLambda(null) }
    }

    /**
     * Returns false only for a connection error; success and other errors, such as a server-side
     * failure, count as connected.
     */
    suspend fun checkNetworkConnectionByRequest(): Boolean {
        val refreshDataResult = repository.refreshSession()
        val requestStatus = refreshDataResult.requestStatus
        if (requestStatus is RequestStatus.ERROR) {
            val requestError = requestStatus.internalError
            if (requestError.isConnectionError()) {
                return false
            }
        }
        return true
    }

    fun recreateApiMechanism() {
        repository.recreateApiMechanism()
    }

    fun clearConnectionTryingCount() {
        connectionTryingCount = 0
    }

    fun increaseConnectionTryingCount() {
        connectionTryingCount += 1
    }

    fun getIsLauncher(): Boolean = AppConfigProvider.config.systemProvider.isLauncher

    fun getServerHost(): String? = repository.currentServerHost

    /**
     * Throws if the repository has no URL.
     */
    fun getServerUrl(): URL = repository.currentServerURL!!

    fun isNetworkCheckingStateIsEnabled() = isNetworkCheckingStateIsEnabled(state)

    /**
     * During a background check this is false even in CONNECT_CHECKING, because the screen is not
     * meant to show.
     */
    private fun isNetworkCheckingStateIsEnabled(state: WaitNetworkScreenState) =
            state != WaitNetworkScreenState.HIDED &&
                    state != WaitNetworkScreenState.RESUME_TO_WORK_WITH_REFRESH_DATA &&
                    isCheckingConnectInBackground.not()

}
