/*
 * Tracks access-token loading as not loaded, loaded or failed, with any token data exposed through
 * accessTokenData.
 */
package com.tordanor.android.base_core.domain.entity

sealed class AccessTokenState(open val accessTokenData: AccessTokenData?) {
    data object NotLoad : AccessTokenState(null)

    /**
     * Loaded may still hold null data, so callers must check it.
     */
    data class Loaded(override val accessTokenData: AccessTokenData?) : AccessTokenState(accessTokenData)

    data object Failed : AccessTokenState(null)
}
