package com.tordanor.android.utils

import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * The API client that StartActivity hands on once the instance URL is known, for callers that have
 * no injected one, such as AppConfigImpl's shopping cart token.
 */
object ServiceRepository {

    lateinit var apiGet: ApiGet

    suspend fun getShoppingCartToken(): String? = apiGet.getShoppingCartToken().data?.accessToken
}
