/*
 * Wraps a request outcome as a status plus an optional payload of any type. The companion
 * factories build either a success result or an error result. The error factories pick an
 * InternalErrorResult, taking one passed in or classifying it from the throwable's type, and pack
 * it with the message and codes into RequestStatus.ERROR, keeping any data passed along.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import java.net.SocketTimeoutException
import java.net.UnknownHostException

data class DataResult<T> constructor(
        val requestStatus: RequestStatus,
        val data: T? = null
) {
    companion object {
        fun <T> success(data: T?): DataResult<T> =
                DataResult(RequestStatus.SUCCESS, data)

        /**
         * Several parameters come in pairs where the first non-null wins: internalError over
         * internalErrorResult, errorDescription over message, errorCode over providerErrorMessage,
         * serverErrorCode over responseResult.
         */
        fun <T> error(
                message: String? = null, data: T? = null,
                throwable: Throwable? = null, providerErrorMessage: String? = null,
                responseResult: String? = null, internalErrorResult: InternalErrorResult? = null,
                errorCode: String? = null,
                response: AnnouncementList? = null,
                internalError: InternalErrorResult? = null, errorDescription: String? = null,
                serverErrorCode: String? = null, spamBlockTime: Long? = null,
        ): DataResult<T> {
            throwable?.printStackTrace()

            var errorResult: InternalErrorResult
            // With no explicit result, the throwable decides: a SocketTimeoutException gives
            // SOCKET_TIME_OUT, an UnknownHostException gives NETWORK_EXCEPTION, anything else or
            // null stays UNKNOWN.
            if ((internalError ?: internalErrorResult) == null) {
                errorResult = InternalErrorResult.UNKNOWN
                if (throwable is SocketTimeoutException) {
                    errorResult = InternalErrorResult.SOCKET_TIME_OUT
                } else if (throwable is UnknownHostException) {
                    errorResult = InternalErrorResult.NETWORK_EXCEPTION
                }
            } else {
                // The !! cannot fail here, since the branch above took the null case.
                errorResult = (internalError ?: internalErrorResult)!!
            }
            return DataResult(
                    RequestStatus.ERROR(
                            errorDescription ?: message ?: "",
                            throwable,
                            errorCode ?: providerErrorMessage,
                            serverErrorCode ?: responseResult,
                            errorResult,
                            spamBlockTime,
                            response
                    ),
                    data
            )
        }

        /**
         * Shorter form with the same throwable classification; error code and server code are
         * null, and the message falls back to an empty string.
         */
        fun <T> error(message: String?, data: T?, throwable: Throwable?): DataResult<T> {
            throwable?.printStackTrace()

            var errorResult = InternalErrorResult.UNKNOWN
            if (throwable is SocketTimeoutException) {
                errorResult = InternalErrorResult.SOCKET_TIME_OUT
            } else if (throwable is UnknownHostException) {
                errorResult = InternalErrorResult.NETWORK_EXCEPTION
            }
            return DataResult(
                    RequestStatus.ERROR(
                            message ?: "",
                            throwable,
                            null,
                            null,
                            errorResult
                    ),
                    data
            )
        }
    }
}
