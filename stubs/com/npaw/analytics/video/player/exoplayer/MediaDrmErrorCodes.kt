// Stand-in for the NPAW SDK's DRM error names (the SDK is served by no registry): Android's
// MediaCodec.CryptoException error codes.
package com.npaw.analytics.video.player.exoplayer

import android.media.MediaCodec.CryptoException

enum class MediaDrmErrorCodes(val errorCode: Int) {
    ERROR_NO_KEY(CryptoException.ERROR_NO_KEY),
    ERROR_KEY_EXPIRED(CryptoException.ERROR_KEY_EXPIRED),
    ERROR_RESOURCE_BUSY(CryptoException.ERROR_RESOURCE_BUSY),
    ERROR_INSUFFICIENT_OUTPUT_PROTECTION(CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION),
    ERROR_SESSION_NOT_OPENED(CryptoException.ERROR_SESSION_NOT_OPENED),
    ERROR_UNSUPPORTED_OPERATION(CryptoException.ERROR_UNSUPPORTED_OPERATION),
    ERROR_INSUFFICIENT_SECURITY(CryptoException.ERROR_INSUFFICIENT_SECURITY),
    ERROR_FRAME_TOO_LARGE(CryptoException.ERROR_FRAME_TOO_LARGE),
    ERROR_LOST_STATE(CryptoException.ERROR_LOST_STATE)
}
