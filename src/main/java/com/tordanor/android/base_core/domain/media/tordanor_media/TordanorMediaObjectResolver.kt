package com.tordanor.android.base_core.domain.media.tordanor_media

import kotlinx.coroutines.CoroutineScope

/**
 * Sealed, so an exhaustive when must handle each of the five media kinds; each case only wraps a
 * function that builds the media object.
 */
sealed class TordanorMediaObjectResolver {
    /**
     * Data class equality compares the wrapped function, which for lambdas is by reference.
     */
    data class ChannelMediaObjectResolver(val action: (TordanorMediaObjectAwaiterFactory, String, String) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class LiveEventMediaObjectResolver(val action: (String, TordanorMediaObjectAwaiterFactory,CoroutineScope) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class CatchupMediaObjectResolver(val action: (Int, String, TordanorMediaObjectAwaiterFactory, String) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class MovieMediaObjectResolver(val action: (Int, TordanorMediaObjectAwaiterFactory, String, Long) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class TvShowMediaObjectResolver(val action: (Int, Int, Int, String, TordanorMediaObjectAwaiterFactory, Long,CoroutineScope) -> TordanorMediaObject) : TordanorMediaObjectResolver()
}
