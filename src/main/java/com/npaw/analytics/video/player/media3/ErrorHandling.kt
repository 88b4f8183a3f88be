/*
 * Turns a Media3 playback exception into an analytics error report by looking at the exception it
 * wraps. The extension function first builds a shared error message and metadata from the
 * exception. It then dispatches on the cause's type to a specialised handler, passing each one the
 * fields of the cause that it needs. A cause that matches no branch, or any exception thrown while
 * handling, is reported through the fatal-error path instead.
 */
package com.npaw.analytics.video.player.media3

import android.media.MediaCodec

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException

import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.internal.buildBaseErrorMetadata
import com.npaw.analytics.video.player.internal.buildErrorMessage
import com.npaw.analytics.video.player.internal.fireErrorWithSwap
import com.npaw.analytics.video.player.internal.fireFatalErrorWithSwap
import com.npaw.analytics.video.player.internal.handleCryptoException
import com.npaw.analytics.video.player.internal.handleDecoderException
import com.npaw.analytics.video.player.internal.handleDecoderInitializationException
import com.npaw.analytics.video.player.internal.handleHttpDataSourceException
import com.npaw.analytics.video.player.internal.handleInvalidResponseCode
import com.npaw.analytics.video.player.internal.handleTimeoutException
import com.npaw.analytics.video.player.internal.handleUnrecognizedInputFormatException
import com.npaw.shared.extensions.Log

/**
 * The message defaults to the exception's own message and the code is optional; a null exception
 * only logs a warning and reports nothing.
 */
fun PlayerAdapter<*>.handleMedia3PlayerError(e: Exception?, code: String? = null, message: String? = e?.message) {
    if (e == null) {
        Log.analytics.warn("Cannot handle null instance of Media3 Exception")
        return
    }
    // This is the class name of the cause, not of e itself; it stays null when e has no cause, and
    // that null is passed to whichever handler runs.
    val exceptionName = e.cause?.javaClass?.name
    val errorCodeString = buildErrorMessage(code, message)
    val errorMetadata = buildBaseErrorMetadata(e)

    try {
        val cause = e.cause
        // Branch order matters: in Media3, InvalidResponseCodeException is a subclass of
        // HttpDataSourceException, so testing the parent first would lose the response code and
        // message.
        when {
            cause is HttpDataSource.InvalidResponseCodeException -> {
                handleInvalidResponseCode(exceptionName, errorCodeString, errorMetadata, cause.dataSpec?.uri, cause.responseMessage, cause.responseCode)
            }
            cause is HttpDataSource.HttpDataSourceException -> {
                handleHttpDataSourceException(exceptionName, errorCodeString, errorMetadata, cause.dataSpec?.uri, cause.type, HttpDataSource.HttpDataSourceException.TYPE_OPEN, HttpDataSource.HttpDataSourceException.TYPE_READ, HttpDataSource.HttpDataSourceException.TYPE_CLOSE)
            }
            cause is UnrecognizedInputFormatException -> {
                handleUnrecognizedInputFormatException(exceptionName, errorCodeString, errorMetadata, cause.uri)
            }
            // A behind-live-window cause goes through the non-fatal swap path, unlike the fallback
            // branch below.
            cause is BehindLiveWindowException -> {
                fireErrorWithSwap(exceptionName, errorCodeString, errorMetadata.toString())
            }
            cause is MediaCodecRenderer.DecoderInitializationException -> {
                handleDecoderInitializationException(exceptionName, errorCodeString, errorMetadata, cause.codecInfo, cause.diagnosticInfo, cause.mimeType, cause.secureDecoderRequired)
            }
            cause is MediaCodecDecoderException -> {
                handleDecoderException(exceptionName, errorCodeString, errorMetadata, cause.codecInfo, cause.diagnosticInfo)
            }
            cause is MediaCodec.CryptoException -> {
                handleCryptoException(exceptionName, errorMetadata, cause)
            }
            cause is ExoTimeoutException -> {
                // Unlike the other branches, the timeout handler gets the raw message rather than
                // the combined errorCodeString.
                handleTimeoutException(exceptionName, message, errorMetadata, cause.timeoutOperation)
            }
            else -> {
                fireFatalErrorWithSwap(exceptionName, errorCodeString, errorMetadata.toString())
            }
        }
    } catch (ex: Exception) {
        fireFatalErrorWithSwap(exceptionName, errorCodeString, errorMetadata.toString())
    }
}
