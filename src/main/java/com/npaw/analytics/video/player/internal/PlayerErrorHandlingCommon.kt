/*
 * Turns player exceptions into analytics error events. Each handler copies fields specific to its
 * exception into the caller's JSONObject, serializes that object as the extra-info string, and
 * passes it to a swap helper that fires a fatal or non-fatal error. The swap helpers read
 * legacyErrorNames from options, falling back to analyticsOptions and then to false, to decide
 * which of the two messages goes first. Crypto errors map the error code to a MediaDrm enum name
 * and, for insufficient output protection, probe the HDCP level through a temporary Widevine
 * MediaDrm.
 */
package com.npaw.analytics.video.player.internal

import android.media.MediaCodec
import android.media.MediaDrm
import android.os.Build
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.exoplayer.HDCPLevelCodes
import com.npaw.analytics.video.player.exoplayer.MediaDrmErrorCodes
import org.json.JSONObject
import java.util.UUID

private val WIDEVINE_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

internal fun PlayerAdapter<*>.fireErrorWithSwap(
    oldMessage: String?, newMessage: String?, extraInfo: String?
) {
    // When legacyErrorNames is true the old message becomes the first argument and the new one the
    // second; otherwise the order is reversed.
    val legacyErrorNames = videoAdapter?.options?.legacyErrorNames
        ?: videoAdapter?.analyticsOptions?.legacyErrorNames ?: false
    fireError(
        if (legacyErrorNames) oldMessage else newMessage,
        if (legacyErrorNames) newMessage else oldMessage,
        extraInfo
    )
}

/**
 * Same swap as fireErrorWithSwap but fires a fatal error; every handler here uses it except
 * handleInvalidResponseCode.
 */
internal fun PlayerAdapter<*>.fireFatalErrorWithSwap(
    oldMessage: String?, newMessage: String?, extraInfo: String?
) {
    val legacyErrorNames = videoAdapter?.options?.legacyErrorNames
        ?: videoAdapter?.analyticsOptions?.legacyErrorNames ?: false
    fireFatalError(
        if (legacyErrorNames) oldMessage else newMessage,
        if (legacyErrorNames) newMessage else oldMessage,
        extraInfo
    )
}

/**
 * Adds "hdcpLevel" as an HDCPLevelCodes name, or returns without touching extraInfo if the
 * MediaDrm cannot be created or the level cannot be read.
 */
private fun tryAddHdcpLevel(extraInfo: JSONObject) {
    val mediaDrm = try {
        MediaDrm(WIDEVINE_UUID)
    } catch (e: Throwable) {
        return
    }

    val level = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and above the numeric level comes straight from connectedHdcpLevel, with 0 if
            // reading it throws.
            runCatching { mediaDrm.connectedHdcpLevel }.getOrDefault(0)
        } else {
            // Older versions only expose a property string, mapped here to the enum's level
            // values; any unmatched string becomes HDCP_LEVEL_UNKNOWN.
            when (mediaDrm.getPropertyString("hdcpLevel")) {
                "Disconnected" -> HDCPLevelCodes.HDCP_NO_DIGITAL_OUTPUT.level
                "HDCP-1.x" -> HDCPLevelCodes.HDCP_V1.level
                "HDCP-2.0" -> HDCPLevelCodes.HDCP_V2.level
                "HDCP-2.1" -> HDCPLevelCodes.HDCP_V2_1.level
                "HDCP-2.2" -> HDCPLevelCodes.HDCP_V2_2.level
                "HDCP-2.3" -> HDCPLevelCodes.HDCP_V2_3.level
                "Unprotected" -> HDCPLevelCodes.HDCP_NONE.level
                "HDCP-2" -> HDCPLevelCodes.HDCP_V2.level
                else -> HDCPLevelCodes.HDCP_LEVEL_UNKNOWN.level
            }
        }
    } catch (e: Throwable) {
        // Released before returning so the MediaDrm is freed on the failure path as well.
        runCatching { mediaDrm.release() }
        return
    }

    try {
        mediaDrm.release()
        // Stores the name of the first enum constant whose level equals the value read; if none
        // matches, nothing is added.
        HDCPLevelCodes.values().find { hdcpLevelCodes ->
            hdcpLevelCodes.level == level
        }?.name?.let {
            extraInfo.put("hdcpLevel", it)
        }
    } catch (e: Throwable) {
        return
    }
}

// CryptoException
internal fun PlayerAdapter<*>.handleCryptoException(
    customMessage: String?,
    extraInfo: JSONObject,
    e: MediaCodec.CryptoException,
) {

    // Null when no constant has this code, and combineWithParentheses then yields only the number;
    // a match named NAME with code 4 gives "NAME (4)".
    val mediaDrmEnum = MediaDrmErrorCodes.values().find { mediaDrmErrorCode ->
        mediaDrmErrorCode.errorCode == e.errorCode
    }

    val mediaDrmError = combineWithParentheses(
        mediaDrmEnum?.name,
        e.errorCode
    )

    // Try to add HDCP level as a field in case of error code 4
    if (e.errorCode == MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
        tryAddHdcpLevel(extraInfo)
    }

    // customMessage plays the old message and the MediaDrm string the new one in the swap.
    fireFatalErrorWithSwap(
        customMessage,
        mediaDrmError,
        extraInfo.toString(),
    )
}

// DecoderException
internal fun PlayerAdapter<*>.handleDecoderException(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    codecInfo: Any?,
    diagnosticInfo: String?
) {
    // Null values are skipped so those keys are absent from the JSON.
    if (codecInfo != null) {
        extraInfo.put("codecInfo", codecInfo)
    }
    if (diagnosticInfo != null) {
        extraInfo.put("diagnosticInfo", diagnosticInfo)
    }

    fireFatalErrorWithSwap(
        oldErrorMessage,
        newErrorMessage,
        extraInfo.toString(),
    )
}

// DecoderInitializationException
@Suppress("LongParameterList")
internal fun PlayerAdapter<*>.handleDecoderInitializationException(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    codecInfo: Any?,
    diagnosticInfo: String?,
    mimeType: String?,
    secureDecoderRequired: Boolean
) {
    if (codecInfo != null) {
        extraInfo.put("codecInfo", codecInfo)
    }
    if (diagnosticInfo != null) {
        extraInfo.put("diagnosticInfo", diagnosticInfo)
    }
    if (mimeType != null) {
        extraInfo.put("mimeType", mimeType)
    }
    // Always written, unlike the nullable fields above.
    extraInfo.put("secureDecoderRequired", secureDecoderRequired)

    fireFatalErrorWithSwap(
        oldErrorMessage,
        newErrorMessage,
        extraInfo.toString(),
    )
}

// HttpDataSourceException
@Suppress("LongParameterList")
internal fun PlayerAdapter<*>.handleHttpDataSourceException(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    dataSpec: Any?,
    type: Int,
    typeOpen: Int,
    typeRead: Int,
    typeClose: Int
) {
    // Add dataSpec info
    if (dataSpec != null) {
        // Stores the whole toString of dataSpec under this key, whatever that string contains.
        extraInfo.put("dataSpec.uri", dataSpec.toString())
    }

    // Add Exception type info
    extraInfo.put(
        "HttpDataSourceException.type", when (type) {
            // type is checked against the caller's constants in this order, so if two constants
            // are equal the first label wins; unmatched values are recorded as their number.
            typeOpen -> "OPEN"
            typeRead -> "READ"
            typeClose -> "CLOSE"

            else -> type.toString()
        }
    )

    fireFatalErrorWithSwap(
        oldErrorMessage,
        newErrorMessage,
        extraInfo.toString(),
    )
}

// InvalidResponseCodeException
internal fun PlayerAdapter<*>.handleInvalidResponseCode(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    dataSpec: Any?,
    responseMessage: String?,
    responseCode: Int,
) {
    // Add dataSpec info
    if (dataSpec != null) {
        extraInfo.put("dataSpec.uri", dataSpec.toString())
    }

    // Add response message if available
    if (responseMessage != null) {
        extraInfo.put("responseMessage", responseMessage)
    }

    // Add response code
    extraInfo.put("responseCode", responseCode)

    // Fires a non-fatal error, unlike the other handlers.
    fireErrorWithSwap(
        oldErrorMessage,
        newErrorMessage,
        extraInfo.toString(),
    )
}

// TimeoutException
internal fun PlayerAdapter<*>.handleTimeoutException(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    cause: Any?,
) {
    // The cause is appended only to the new message: "Timeout" with cause "x" becomes "Timeout
    // (x)"; extraInfo is sent unchanged.
    fireFatalErrorWithSwap(
        oldErrorMessage,
        combineWithParentheses(newErrorMessage, cause),
        extraInfo.toString(),
    )
}

// UnrecognizedInputFormatException
internal fun PlayerAdapter<*>.handleUnrecognizedInputFormatException(
    oldErrorMessage: String?,
    newErrorMessage: String?,
    extraInfo: JSONObject,
    uri: Any?
) {
    if (uri != null) {
        extraInfo.put("uri", uri.toString())
    }

    fireFatalErrorWithSwap(
        oldErrorMessage,
        newErrorMessage,
        extraInfo.toString()
    )
}

// Base error metadata
internal fun buildBaseErrorMetadata(error: Throwable) = JSONObject().apply {
    put("error.message", error.message)
    // The stack trace is cut to its first 10,000 characters.
    put("error.trace", error.stackTraceToString().take(10_000))
}

internal fun combineWithParentheses(message: String?, cause: Any?): String? {
    // Traced cases: ("A", 5) gives "A (5)", (null, 5) gives "5", ("A", null) gives "A", and both
    // null give null.
    return if (message != null && cause != null) {
        val causeCleaned = cause.toString()
        "$message ($causeCleaned)"
    } else {
        message ?: cause?.toString()
    }
}

internal fun buildErrorMessage(
    source: String?,
    cause: String?,
): String? {
    // The arguments are swapped, so cause is the leading text and source goes in parentheses:
    // source "S" and cause "C" give "C (S)".
    return combineWithParentheses(cause, source)
}
