// Stand-in for the MoEngage SDK's AccountMeta (the SDK is served by no registry): the account an SDK instance serves.
package com.moengage.core.model

data class AccountMeta(val appId: String) {
    /** The key the SDK keeps an account's listeners under: its app id. */
    val symbol: String get() = appId
}
