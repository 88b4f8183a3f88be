/*
 * Gson fills shoppingCartUrl from the matching JSON key; the field stays nullable.
 */
package com.tordanor.android.base_core.domain.account

import com.google.gson.annotations.SerializedName

data class AccountDataV2 constructor(
    @SerializedName("shoppingCartUrl")
    val shoppingCartUrl: String?
)
