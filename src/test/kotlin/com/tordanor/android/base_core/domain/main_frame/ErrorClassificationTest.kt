/*
 * Checks two parts of error handling on DataResult. processInternalError answers true only for
 * connection failures, given either as an UnknownHostException or as the NO_INTERNET_CONNECTION
 * category. It answers false for timeouts, other categories and success. DataResult.error keeps
 * each field it is given in RequestStatus.ERROR.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorClassificationTest {

    @Test
    fun onlyConnectionFailuresSendTheAppToTheConnectionState() {
        assertTrue(processInternalError(DataResult.error<Any>(throwable = UnknownHostException())))
        assertTrue(processInternalError(DataResult.error<Any>(internalError = InternalErrorResult.NO_INTERNET_CONNECTION)))
        // A timeout does not count as a lost connection.
        assertFalse(processInternalError(DataResult.error<Any>(throwable = SocketTimeoutException())))
        assertFalse(processInternalError(DataResult.error<Any>(internalError = InternalErrorResult.NO_SESSION)))
        assertFalse(processInternalError(DataResult.success(Unit)))
    }

    @Test
    fun aServerErrorKeepsItsCodesAndTheGivenCategoryWinsOverTheThrowable() {
        // The throwable alone would read as a connection failure, yet the given NO_SESSION
        // category is the one kept.
        val status = DataResult.error<Any>(
            errorCode = "404", internalError = InternalErrorResult.NO_SESSION, errorDescription = "gone",
            serverErrorCode = "EC17", spamBlockTime = 30L, throwable = UnknownHostException(),
        ).requestStatus as RequestStatus.ERROR

        assertEquals(InternalErrorResult.NO_SESSION, status.internalError)
        // The HTTP code and the server's own code are kept in separate fields, "404" and "EC17".
        assertEquals("404", status.receivedHTTPErrorCode)
        assertEquals("EC17", status.receivedServerErrorCode)
        assertEquals("gone", status.message)
        assertEquals(30L, status.spamBlockTime)
    }
}
